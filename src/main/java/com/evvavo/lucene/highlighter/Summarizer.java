/*
 * Shared summary logic. Blank text gives "". A null query, or a query that yields no fragments,
 * gives truncated text. Otherwise the fragments are concatenated in text order. Subclasses only
 * supply the FragmentBuilder.
 */
package com.evvavo.lucene.highlighter;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.lucene.search.Query;

public abstract class Summarizer implements Summariable {
	public abstract FragmentBuilder getFragmentBuilder();

	@Override
	public String getSummary(Query query, String text) {
		if (StringUtils.isBlank(text)) {
			return "";
		}
		if (query != null) {
			List frags = getFragmentBuilder().bestFragments(query, text);
			if (CollectionUtils.isEmpty(frags)) {
				return truncate(text);
			}
			StringBuilder buffer = new StringBuilder();
			for (Object frag : frags) {
				buffer.append(frag.toString());
			}
			return buffer.toString();
		} else {
			return truncate(text);
		}

	}

	private String truncate(String text) {
		// Text shorter than 360 characters is returned whole. Longer text yields characters 100 to
		// 359; for example, a 500-character text gives 260 characters starting at index 100.
		if (text.length() < 360) {
			return text;
		}
		return text.substring(100, 360);
	}

}
