package com.evvavo.lucene.highlighter;

import com.evvavo.lucene.highlighter.TokenSources.LengthToken;

import java.util.List;

public class TermWeightedQuery implements WeightedQuery {
	private String term;
	private float weight;
	
	public TermWeightedQuery(String term,float weight) {
		this.term=term;
		this.weight=weight;
	}

	/**
	 * Returns current+1 on an exact term match, current on a mismatch, and -1 when current is past
	 * the end.
	 */
	@Override
	public int getNextTokenPosition(List<LengthToken> tokens, int current) {
		int length=tokens.size();
		if(current>=length) {
			return -1;
		}
		LengthToken currentToken=tokens.get(current);
		if(currentToken.token.term().equals(term)) {
			return current+1;
		}
		return current;
	}

	@Override
	public float getWeight() {
		return weight;
	}



}
