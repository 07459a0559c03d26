package com.evvavo.lucene.highlighter;

import com.evvavo.lucene.highlighter.TokenSources.LengthToken;

import java.util.List;

/**
 * A return value greater than currnet means the tokens up to that index, exclusive, were matched.
 */
public interface WeightedQuery {
	/**
	 * 获取下一个
	 * 
	 * @param tokens
	 * @param currnet
	 * @return <code>currnet</code> 表示匹配失败
	 */
	public int getNextTokenPosition(List<LengthToken> tokens, int currnet);

	public float getWeight();
}
