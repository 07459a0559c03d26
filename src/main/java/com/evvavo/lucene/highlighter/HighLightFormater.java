/*
 * Holds the marker strings written before and after each highlighted span, injected from the
 * constants named "prefix" and "postfix".
 */
package com.evvavo.lucene.highlighter;

import com.google.inject.Inject;
import com.google.inject.name.Named;

public class HighLightFormater {
	private String start;
	private String end;

	@Inject
	public HighLightFormater(@Named("prefix") String start, @Named("postfix") String end) {
		this.start = start;
		this.end = end;
	}

	public String startHightLight() {
		return start;
	}

	public String endHighLight() {
		return end;
	}

}
