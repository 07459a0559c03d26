package com.evvavo.lucene.highlighter;

import com.evvavo.lucene.highlighter.TokenSources.LengthToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.analysis.Token;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.PhraseQuery;

public class PhraseWeightedQuery implements WeightedQuery {
	private PhraseQuery query;
	private List<String> terms;
	private int termSize;

	/**
	 * Returns the index after the phrase when its terms match consecutive tokens starting at
	 * current, and current otherwise. For phrase [a, b] over tokens [x, a, b] at index 1, the
	 * result is 3.
	 */
	@Override
	public int getNextTokenPosition(List<LengthToken> tokens, int current) {
		int point = current;
		int length = tokens.size();
		for (int i = 0; i < termSize; i++) {
			if (point >= length) {
				return current;
			}
			Token token = tokens.get(point).token;
			if (!terms.get(i).equals(token.term())) {
				return current;
			}
			point++;
		}
		return point;
	}

	/**
	 * Only the term texts are kept, in phrase order.
	 */
	public PhraseWeightedQuery(PhraseQuery query) {
		this.query = query;
		Term[] phraseTerms = query.getTerms();
		terms = new ArrayList<String>();
		for (Term term : phraseTerms) {
			terms.add(term.text());
		}
		termSize = terms.size();
	}

	@Override
	public float getWeight() {
		return query.getBoost();
	}

}
