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
	 * Returns currnet+1 on an exact term match, currnet on a mismatch, and -1 when currnet is past
	 * the end.
	 */
	@Override
	public int getNextTokenPosition(List<LengthToken> tokens, int currnet) {
		int length=tokens.size();
		if(currnet>=length) {
			return -1;
		}
		LengthToken currnetToken=tokens.get(currnet);
		if(currnetToken.token.term().equals(term)) {
			return currnet+1;
		}
		return currnet;
	}

	@Override
	public float getWeight() {
		return weight;
	}



}
