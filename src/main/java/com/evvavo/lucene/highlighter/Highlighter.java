/*
 * Turns the keywords into a Lucene query through QueryBuilder and hands that query with the text
 * to the short or long summarizer, each injected by name. If the keywords are empty or none parse,
 * the query is null and Summarizer falls back to truncating the text.
 */
package com.evvavo.lucene.highlighter;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.util.Collection;

import org.apache.lucene.search.Query;

public class Highlighter implements Highlightable {
	private Summariable shortSummariable;
	private Summariable longSummariable;
	private QueryBuilder queryBuilder;

	@Override
	public String shortText(String text, Collection<String> keywords) {
		// A keyword collection repeated within a minute gets the cached query object back.
		Query query=queryBuilder.buildKeywordsQuery(keywords);
		return shortSummariable.getSummary(query, text);
	}

	@Override
	public String longText(String text, Collection<String> keywords) {
		Query query=queryBuilder.buildKeywordsQuery(keywords);
		return longSummariable.getSummary(query, text);
	}

	public Summariable getShortSummariable() {
		return shortSummariable;
	}

	@Inject
	public void setShortSummariable(@Named("shortSummarizer") Summariable shortSummariable) {
		this.shortSummariable = shortSummariable;
	}

	public Summariable getLongSummariable() {
		return longSummariable;
	}

	@Inject
	public void setLongSummariable(@Named("longSummarizer") Summariable longSummariable) {
		this.longSummariable = longSummariable;
	}

	public QueryBuilder getQueryBuilder() {
		return queryBuilder;
	}

	@Inject
	public void setQueryBuilder(QueryBuilder queryBuilder) {
		this.queryBuilder = queryBuilder;
	}

	

}
