/*
 * Checks how QueryBuilder turns a keyword list into one Lucene query. Blank and bare-operator
 * entries are skipped and the rest are joined as alternatives. An identical list gets back the
 * same cached instance, and a list with nothing usable gives null.
 */
package com.evvavo.lucene.highlighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.search.Query;
import org.junit.Test;

public class QueryBuilderTest {
	private QueryBuilder builder = new QueryBuilder(new StandardAnalyzer());

	@Test
	public void orsParsedKeywordsAndCachesThem() {
		Query query = builder.buildKeywordsQuery(Arrays.asList("fox", " ", "AND", "\"quick brown\"~3", "\"lazy dog\""));
		// The proximity phrase prints as its bare terms in parentheses, while the exact phrase
		// stays quoted.
		assertEquals("fox (quick brown) \"lazy dog\"", query.toString());
		assertSame(query, builder.buildKeywordsQuery(Arrays.asList("fox", " ", "AND", "\"quick brown\"~3", "\"lazy dog\"")));
	}

	@Test
	public void noUsableKeywordGivesNull() {
		assertNull(builder.buildKeywordsQuery(Collections.<String> emptyList()));
		assertNull(builder.buildKeywordsQuery(Arrays.asList(" ", "AND")));
	}

	@Test
	public void excludedTermsAreNotHighlighted() {
		Query query = builder.buildKeywordsQuery(Arrays.asList("fox -dog"));
		// Only the positive term fox yields a weighted query, so the excluded dog is never
		// highlighted.
		assertEquals(1, new WeightedQueryBuilder().getWeightedQueries(query).length);
	}
}
