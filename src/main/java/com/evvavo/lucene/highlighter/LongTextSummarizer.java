/*
 * Summarizer backed by the "longTextFragmentBuilder" builder, left at its defaults: at most two
 * fragments, a width budget of 100, and context trimmed around highlights.
 */
package com.evvavo.lucene.highlighter;

import com.google.inject.Inject;
import com.google.inject.name.Named;

public class LongTextSummarizer extends Summarizer {

	private FragmentBuilder fragmentBuilder;

	@Override
	public FragmentBuilder getFragmentBuilder() {
		return fragmentBuilder;
	}

	@Inject
	public void setFragmentBuilder(@Named("longTextFragmentBuilder") FragmentBuilder fragmentBuilder) {
		this.fragmentBuilder = fragmentBuilder;
	}

}
