package com.evvavo.lucene.highlighter;

import com.evvavo.lucene.highlighter.TokenSources.LengthToken;

import java.util.List;

/**
 * A return value greater than current means the tokens up to that index, exclusive, were matched.
 */
public interface WeightedQuery {
	/**
	 * 获取下一个
	 * 
	 * @param tokens
	 * @param current
	 * @return <code>current</code> 表示匹配失败
	 */
	public int getNextTokenPosition(List<LengthToken> tokens, int current);

	public float getWeight();
}
