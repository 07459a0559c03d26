/*
 * Entry point that takes the prefix and postfix markers, builds its own injector from
 * HighlightModule, and forwards each call to the Highlightable singleton from that injector.
 */
package com.evvavo.lucene.highlighter;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.Collection;

public class HighlightTemplate implements Highlightable {
	private Injector injector;

	public HighlightTemplate(String pre, String post) {
		injector = Guice.createInjector(new HighlightModule(pre, post));
	}

	@Override
	public String shortText(String text, Collection<String> keywords) {
		// getInstance returns the same singleton on every call, so no objects are built per
		// request.
		return injector.getInstance(Highlightable.class).shortText(text, keywords);
	}

	@Override
	public String longText(String text, Collection<String> keywords) {
		return injector.getInstance(Highlightable.class).longText(text, keywords);
	}
}
