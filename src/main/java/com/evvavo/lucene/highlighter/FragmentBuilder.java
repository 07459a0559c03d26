/*
 * Turns a query and a text into a few short highlighted excerpts. bestFragments tokenizes the text
 * through TokenSources and turns the query into WeightedQuery matchers through
 * WeightedQueryBuilder. It then scans the tokens left to right, collecting Highlight spans, and
 * packs consecutive highlights into Fragment objects until a width budget is exceeded. The
 * fragments compete in a FragmentQueue ranked by summed score, and the survivors are returned in
 * text order. fragmentSize, maxTextLength and isTitle are instance state read by every Fragment,
 * so a change to them affects all later calls on the same instance.
 */
package com.evvavo.lucene.highlighter;

import com.evvavo.lucene.highlighter.TokenSources.LengthToken;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.lucene.search.Query;
import org.apache.lucene.util.PriorityQueue;

public class FragmentBuilder {

	/**
	 * Orders fragments by ascending num, which is the order they were started in the text, so the
	 * returned list reads front to back.
	 */
	public class NumComparator implements Comparator<Fragment> {
		@Override
		public int compare(Fragment o1, Fragment o2) {
			if (o1.num < o2.num) {
				return -1;
			} else if (o1.num > o2.num) {
				return 1;
			}
			return 0;
		}
	}

	/**
	 * Capacity of the FragmentQueue, and so the most fragments bestFragments can return.
	 */
	private int fragmentSize = 2;
	/**
	 * Width budget per fragment, in LengthToken units, where a CJK ideograph counts as two.
	 */
	private int maxTextLength = 100;
	/**
	 * When true, leading context starts at text offset 0, the tail runs to the end of the text,
	 * and no "... " marker is added.
	 */
	private boolean isTitle = false;
	private HighLightFormater formater;
	private WeightedQueryBuilder weightedQueryBuilder;
	private TokenSources tokenSources;
	private NumComparator comparator = new NumComparator();

	public List<Fragment> bestFragments(Query query, String text) {
		List<LengthToken> tokens = tokenSources.getTokens(text);
		WeightedQuery[] weightedQueries = weightedQueryBuilder.getWeightedQueries(query);
		ArrayList<Highlight> highlights = new ArrayList<Highlight>();
		// A null query yields null matchers, so no highlights are found; the empty fragment is
		// then never queued and the result is an empty list.
		if (weightedQueries != null) {
			int i = 0;
			int n = tokens.size();
			while (i < n) {
				boolean matched = false;
				// The first matcher that consumes tokens at position i wins. The array comes from
				// a HashSet, so when two matchers both match at i, which one wins is not fixed.
				for (WeightedQuery weightedQuery : weightedQueries) {
					int point = weightedQuery.getNextTokenPosition(tokens, i);
					// Only a result greater than i counts as a match. A matcher returns i itself
					// on a mismatch.
					if (point > i) {
						Highlight highlight = new Highlight();
						highlight.start = tokens.get(i);
						highlight.end = tokens.get(point - 1);
						// Every highlight gets the boost of the whole query, so a fragment's score
						// grows with the number of highlights it holds.
						highlight.score = query.getBoost();
						highlight.startPoint = i;
						highlight.endPoint = point - 1;
						highlights.add(highlight);
						// Resuming after the matched tokens keeps highlights from overlapping. For
						// example, phrase [a, b] matched at i=1 returns 3; the highlight covers
						// tokens 1..2 and the scan resumes at 3.
						i = point;
						matched = true;
						break;
					}
				}
				if (!matched) {
					i++;
				}
			}
		}
		FragmentQueue fragments = new FragmentQueue(fragmentSize);
		Fragment currentFrag = new Fragment(text, tokens);
		for (Highlight highlight : highlights) {
			// add returns false when the highlight would push the fragment past maxTextLength. In
			// that case the old fragment is closed and a fresh one is started with this highlight;
			// a fresh fragment's first add always succeeds.
			boolean success = currentFrag.add(highlight);
			if (!success) {
				if (!currentFrag.frag.toString().equals("")) {
					fragments.insertWithOverflow(currentFrag);
				}
				Fragment newFrag = new Fragment(text, tokens);
				// An increasing num keeps text order. In the queue, ties on score evict the
				// fragment with the larger num first.
				newFrag.num = currentFrag.num + 1;
				currentFrag = newFrag;
				currentFrag.add(highlight);
			}
		}
		// The last open fragment gets its trailing context up to the final token.
		currentFrag.appendTail(tokens.size() - 1);
		if (!currentFrag.frag.toString().equals("")) {
			fragments.insertWithOverflow(currentFrag);
		}
		List<Fragment> frags = new ArrayList<Fragment>();
		// n is read before popping because pop shrinks the queue. Lucene's PriorityQueue pops the
		// least element first, so fragments come out lowest score first until the sort below.
		for (int i = 0, n = fragments.size(); i < n; i++) {
			Fragment frag = (Fragment) fragments.pop();
			frags.add(frag);
		}
		Collections.sort(frags, comparator);
		return frags;
	}

	/**
	 * One excerpt, built incrementally in frag. length is the width appended so far, lastPoint is
	 * the index of the last highlighted token, and isStart stays true until the first highlight is
	 * added.
	 */
	class Fragment {
		int num = 0;
		String text;
		List<LengthToken> tokens;
		int length;
		float score;
		boolean isStart = true;
		StringBuffer frag = new StringBuffer();
		int lastPoint;

		public Fragment(String text, List<LengthToken> tokens) {
			this.text = text;
			this.tokens = tokens;
		}

		public boolean add(Highlight highlight) {
			int appendlength = 0;
			if (isStart) {
				// Takes up to 3 tokens of leading context. For example, startPoint 1 gives one
				// token of context; startPoint 10 gives tokens 7..9.
				int startpoint = Math.min(highlight.startPoint, 3);
				int start = 0;
				// In title mode all text from offset 0 leads the first highlight instead.
				if (!isTitle)
					start = tokens.get(highlight.startPoint - startpoint).token.startOffset();
				int end = highlight.start.token.startOffset();
				frag.append(text.substring(start, end));
				addHighlight(highlight);
				for (int i = highlight.startPoint - startpoint; i < highlight.endPoint; i++) {
					appendlength += tokens.get(i).length;
				}
				length += appendlength;
				isStart = false;
				return true;
			} else {
				for (int i = lastPoint; i < highlight.endPoint; i++) {
					appendlength += tokens.get(i).length;
				}
				// For example, with length 90 and maxTextLength 100, a gap plus highlight worth 15
				// is rejected.
				if (appendlength + length > maxTextLength) {
					// If more than 3 tokens separate the two highlights, trailing context is added
					// up to token startPoint-3. For example, lastPoint 5 and startPoint 12 add
					// tokens 6..9. Otherwise no tail is added.
					if ((highlight.startPoint - lastPoint) > 3) {
						int endpoint = highlight.startPoint - 3;
						appendTail(endpoint);
					}
					return false;
				} else {
					// The gap is copied from the original text between token offsets, so
					// punctuation and spacing the analyzer dropped are kept.
					int start = tokens.get(lastPoint).token.endOffset();
					int end = highlight.start.token.startOffset();
					while (lastPoint < highlight.endPoint) {
						length += tokens.get(lastPoint).length;
						lastPoint++;
					}
					frag.append(text.substring(start, end));
					addHighlight(highlight);
					return true;
				}
			}
		}

		/**
		 * Wraps the original text from the first token's start to the last token's end in the
		 * formatter's markers. It adds the highlight's score and moves lastPoint so the next gap
		 * or tail starts after this span.
		 */
		private void addHighlight(Highlight highlight) {
			String highlightText = text.substring(highlight.start.token.startOffset(), highlight.end.token.endOffset());
			frag.append(formater.startHightLight() + highlightText + formater.endHighLight());
			score += highlight.score;
			lastPoint = highlight.endPoint;
		}

		/**
		 * Adds trailing context after lastPoint up to endpoint, stopping at the first token that
		 * pushes the width over maxTextLength, with that token included. For example, with length
		 * 95, max 100 and next widths 3 and 4, the widths reach 98 and then 102, so the tail ends
		 * at the second token.
		 */
		protected void appendTail(int endpoint) {
			if (isStart) {
				return;
			}
			int appendlength = 0;
			int end = endpoint;
			if (length > maxTextLength) {
				return;
			}
			for (int j = lastPoint + 1; j <= endpoint; j++) {
				appendlength += tokens.get(j).length;
				if ((appendlength + length) > maxTextLength) {
					length += appendlength;
					end = j;
					break;
				}
				end = j;
			}
			int startOffset = tokens.get(lastPoint).token.endOffset();
			LengthToken endToken = tokens.get(end);
			// In title mode the tail always runs to the end of the text, whatever end was reached.
			int endOffset = isTitle
					? text.length()
					: endToken.token.endOffset();
			frag.append(text.substring(startOffset, endOffset));
			// "... " marks that text continues past this excerpt.
			if (!isTitle && end < tokens.size() - 1) {
				frag.append("... ");
			}
		}

		@Override
		public String toString() {
			return frag.toString();
		}
	}

	/**
	 * A matched span: the first and last matched tokens, their indices (endPoint inclusive) and
	 * the score.
	 */
	public static class Highlight {
		TokenSources.LengthToken start;
		TokenSources.LengthToken end;
		int startPoint;
		int endPoint;
		float score;
	}

	/**
	 * The least element is the lower score, or on equal scores the larger num. insertWithOverflow
	 * drops that element once the capacity is reached, so the queue keeps the highest-scoring,
	 * earliest fragments.
	 */
	public static class FragmentQueue extends PriorityQueue {
		public FragmentQueue(int size) {
			initialize(size);
		}

		@Override
		public final boolean lessThan(Object first, Object second) {
			Fragment fragA = (Fragment) first;
			Fragment fragB = (Fragment) second;
			if (fragA.score == fragB.score) {
				if (fragA.num > fragB.num) {
					return true;
				} else {
					return false;
				}
			}
			if ((fragA.score < fragB.score)) {
				return true;
			} else {
				return false;
			}
		}
	}

	public int getFragmentSize() {
		return fragmentSize;
	}

	public void setFragmentSize(int fragmentSize) {
		this.fragmentSize = fragmentSize;
	}

	public int getMaxTextLength() {
		return maxTextLength;
	}

	public void setMaxTextLength(int maxTextLength) {
		this.maxTextLength = maxTextLength;
	}

	public HighLightFormater getFormater() {
		return formater;
	}

	@Inject
	public void setFormater(HighLightFormater formater) {
		this.formater = formater;
	}

	public void setTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public WeightedQueryBuilder getWeightedQueryBuilder() {
		return weightedQueryBuilder;
	}

	@Inject
	public void setWeightedQueryBuilder(WeightedQueryBuilder weightedQueryBuilder) {
		this.weightedQueryBuilder = weightedQueryBuilder;
	}

	public TokenSources getTokenSources() {
		return tokenSources;
	}

	@Inject
	public void setTokenSources(TokenSources tokenSources) {
		this.tokenSources = tokenSources;
	}

}
