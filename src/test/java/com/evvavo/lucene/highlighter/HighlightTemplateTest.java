/*
 * Exercises HighlightTemplate with bold tags: shortText wraps matches in the whole text, while
 * longText returns a trimmed summary and accepts single terms, exact phrases and proximity
 * queries. Further cases cover fragment selection in long texts, length limits with ideographs,
 * and the plain-text results when nothing matches.
 */
package com.evvavo.lucene.highlighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class HighlightTemplateTest {
	private static final String TEXT = "The quick brown fox jumps over the lazy dog near the river bank.";
	private HighlightTemplate template = new HighlightTemplate("<b>", "</b>");

	@Test
	public void shortTextWrapsMatchesInTheWholeText() {
		assertEquals("The quick brown <b>fox</b> jumps over the lazy dog near the river bank.",
				template.shortText(TEXT, Arrays.asList("fox")));
	}

	@Test
	public void longTextMatchesTermsPhrasesAndProximity() {
		assertEquals("quick brown <b>fox</b> jumps over the lazy dog near the river bank",
				template.longText(TEXT, Arrays.asList("fox")));
		assertEquals("<b>quick brown</b> fox jumps over the lazy dog near the river bank",
				template.longText(TEXT, Arrays.asList("\"quick brown\"")));
		// Under proximity the two words are wrapped one by one, unlike the exact phrase above,
		// which is wrapped as a unit.
		assertEquals("<b>quick</b> brown <b>fox</b> jumps over the lazy dog near the river bank",
				template.longText(TEXT, Arrays.asList("\"quick fox\"~3")));
	}

	@Test
	public void longTextKeepsTheFirstTwoCutFragments() {
		StringBuilder text = new StringBuilder();
		// Inserts "apple " before word60, word120 and word180 (only i of 60, 120 and 180 pass the
		// test), so the three matches lie 60 words apart.
		for (int i = 0; i < 240; i++) {
			text.append(i > 0 && i % 60 == 0 ? "apple " : "").append("word").append(i).append(' ');
		}
		String summary = template.longText(text.toString(), Arrays.asList("apple"));
		// Only the first two of the three matches appear, each in its own fragment closed by an
		// ellipsis.
		assertTrue(summary, summary.startsWith("word57 word58 word59 <b>apple</b> word60 "));
		assertTrue(summary, summary.contains("... word117 word118 word119 <b>apple</b> word120 "));
		assertTrue(summary, summary.endsWith("... "));
		assertEquals(2, StringUtils.countMatches(summary, "<b>"));
	}

	@Test
	public void ideographsCountDoubleWidth() {
		// Keeping 51 of the 80 ideographs shows that each one uses up more than one unit of the
		// length limit.
		String ideographs = StringUtils.repeat("\u4e2d", 80);
		assertEquals("<b>apple</b> " + ideographs.substring(0, 51) + "... ",
				template.longText("apple " + ideographs, Arrays.asList("apple")));
	}

	@Test
	public void fallsBackToPlainText() {
		// Whitespace-only text gives an empty summary.
		assertEquals("", template.longText(" ", Arrays.asList("fox")));
		// The phrase in reversed word order finds no match, so the text comes back unchanged.
		assertEquals(TEXT, template.longText(TEXT, Arrays.asList("\"bank river\"")));
		// With null keywords the result is exactly the 260-character run of b, not the start of
		// the text.
		String text = StringUtils.repeat("a", 100) + StringUtils.repeat("b", 260) + "c";
		assertEquals(StringUtils.repeat("b", 260), template.longText(text, null));
	}
}
