/*
 * Contract for producing a summary of a text for a query.
 */
package com.evvavo.lucene.highlighter;

import org.apache.lucene.search.Query;

public interface Summariable {
	public String getSummary(Query query, String text);
}
