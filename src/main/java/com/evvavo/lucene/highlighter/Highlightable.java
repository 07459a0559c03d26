/*
 * Contract for producing a highlighted summary of a text for a set of keywords, in short and long
 * variants.
 */
package com.evvavo.lucene.highlighter;

import java.util.Collection;

public interface Highlightable {
	public String shortText(String text, Collection<String> keywords);

	public String longText(String text, Collection<String> keywords);
}
