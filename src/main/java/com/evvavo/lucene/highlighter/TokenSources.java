/*
 * Runs the Analyzer over a string and records each term with its start and end offsets as a
 * LengthToken, in stream order. FragmentBuilder uses the offsets to copy original text and uses
 * length as the display width when budgeting fragments.
 */
package com.evvavo.lucene.highlighter;

import com.google.inject.Inject;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.Token;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.apache.lucene.analysis.tokenattributes.TermAttribute;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TokenSources {
	protected static final Logger log = LoggerFactory.getLogger(TokenSources.class);
	private Analyzer analyzer;

	public List<LengthToken> getTokens(String contents) {
		TokenStream tks = analyzer.tokenStream("", new StringReader(contents));
		ArrayList<LengthToken> list = new ArrayList<LengthToken>();
		// addAttribute makes sure both attributes exist on the stream before they are read in the
		// loop.
		tks.addAttribute(TermAttribute.class);
		tks.addAttribute(OffsetAttribute.class);
		// An IOException ends tokenizing silently, and the tokens gathered so far are returned.
		try {
			while (tks.incrementToken()) {
				TermAttribute term = (TermAttribute) tks.getAttribute(TermAttribute.class);
				OffsetAttribute offset = (OffsetAttribute) tks.getAttribute(OffsetAttribute.class);
				// The attribute objects are reused on each incrementToken, so their values are
				// copied into a new Token to keep each list entry intact.
				Token token = new Token(term.term(), offset.startOffset(), offset.endOffset());
				list.add(new LengthToken(token));
			}
		} catch (IOException e) {
		}
		return list;
	}

	@Inject
	public void setAnalyzer(Analyzer analyzer) {
		this.analyzer = analyzer;
	}

	/**
	 * Pairs a token with its display width. For example, "ab" has width 2, and a term of three CJK
	 * ideographs has width 6.
	 */
	public static class LengthToken {
		Token token;
		int length;

		public LengthToken(Token token) {
			this.token = token;
			// CJK ideographs count as two characters of display width
			for (char c : token.term().toCharArray()) {
				if (Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS) {
					length += 2;
				} else {
					length++;
				}
			}
		}
	}

}
