/*
 * Guice wiring for the highlighter. It binds the prefix and postfix strings as named constants for
 * HighLightFormater, uses StandardAnalyzer for both tokenizing and query parsing, and makes
 * Highlighter the Highlightable. Every binding is singleton-scoped, so within one injector the
 * query builder, summarizers and fragment builders, with their settings and cache, are shared
 * across calls.
 */
package com.evvavo.lucene.highlighter;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.google.inject.name.Names;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;

public class HighlightModule extends AbstractModule {
	private String prefix;
	private String postfix;

	public HighlightModule(String prefix, String postfix) {
		this.prefix = prefix;
		this.postfix = postfix;
	}

	@Override
	protected void configure() {
		bindConstant().annotatedWith(Names.named("prefix")).to(prefix);
		bindConstant().annotatedWith(Names.named("postfix")).to(postfix);
		bind(TokenSources.class).in(Singleton.class);
		bind(HighLightFormater.class).in(Singleton.class);
		bind(QueryBuilder.class).in(Singleton.class);
		bind(WeightedQueryBuilder.class).in(Singleton.class);
		// Each named key is its own singleton linked to the unscoped FragmentBuilder class, so the
		// long and short summarizers receive separate instances. Settings changed on one do not
		// reach the other.
		bind(FragmentBuilder.class).annotatedWith(Names.named("longTextFragmentBuilder"))
				.to(FragmentBuilder.class)
				.in(Singleton.class);
		bind(FragmentBuilder.class).annotatedWith(Names.named("shortTextFragmentBuilder"))
				.to(FragmentBuilder.class)
				.in(Singleton.class);
		bind(Summariable.class).annotatedWith(Names.named("shortSummarizer")).to(ShortTextSummarizer.class)
				.in(Singleton.class);
		bind(Summariable.class).annotatedWith(Names.named("longSummarizer")).to(LongTextSummarizer.class)
				.in(Singleton.class);
		bind(Analyzer.class).to(StandardAnalyzer.class).in(Singleton.class);
		bind(Highlightable.class).to(Highlighter.class).in(Singleton.class);
	}

}
