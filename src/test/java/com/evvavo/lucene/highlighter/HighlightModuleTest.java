/*
 * Builds a Guice injector from HighlightModule with bracket tags and checks that the bound
 * Highlightable wraps a keyword in those tags, and that two named FragmentBuilder bindings come
 * out with different settings.
 */
package com.evvavo.lucene.highlighter;

import static org.junit.Assert.assertEquals;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;

import java.util.Arrays;

import org.junit.Test;

public class HighlightModuleTest {

	@Test
	public void injectorGivesHighlighterWithSeparateFragmentBuilders() {
		Injector injector = Guice.createInjector(new HighlightModule("[", "]"));
		assertEquals("a [fox] b", injector.getInstance(Highlightable.class).shortText("a fox b", Arrays.asList("fox")));
		FragmentBuilder shortBuilder = injector.getInstance(Key.get(FragmentBuilder.class,
				Names.named("shortTextFragmentBuilder")));
		FragmentBuilder longBuilder = injector.getInstance(Key.get(FragmentBuilder.class,
				Names.named("longTextFragmentBuilder")));
		// Differing limits show that the two names resolve to separately configured builders.
		assertEquals(50, shortBuilder.getMaxTextLength());
		assertEquals(100, longBuilder.getMaxTextLength());
		assertEquals(2, longBuilder.getFragmentSize());
	}
}
