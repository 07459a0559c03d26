/*
 * Summarizer for short text. Its injected builder is reconfigured to return one fragment, with a
 * width budget of 50, in title mode.
 */
package com.evvavo.lucene.highlighter;

import com.google.inject.Inject;
import com.google.inject.name.Named;

public class ShortTextSummarizer extends Summarizer {
	private FragmentBuilder fragmentBuilder;

	@Override
	public FragmentBuilder getFragmentBuilder() {
		return fragmentBuilder;
	}

	@Inject
	public void setFragmentBuilder(@Named("shortTextFragmentBuilder") FragmentBuilder fragmentBuilder) {
		// Changing the injected builder is possible because the "shortTextFragmentBuilder" binding
		// gives this summarizer its own instance.
		fragmentBuilder.setFragmentSize(1);
		fragmentBuilder.setMaxTextLength(50);
		fragmentBuilder.setTitle(true);
		this.fragmentBuilder = fragmentBuilder;
	}

}
