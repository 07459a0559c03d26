/*
 * Flattens a Lucene query into matchers. A TermQuery becomes a TermWeightedQuery weighted by its
 * boost, a PhraseQuery becomes a PhraseWeightedQuery, and a BooleanQuery is recursed into for
 * every clause except MUST_NOT ones. Any other query type contributes nothing, so the array can be
 * empty. Only a null query returns null.
 */
package com.evvavo.lucene.highlighter;

import java.util.HashSet;

import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

public class WeightedQueryBuilder {
	public WeightedQuery[] getWeightedQueries(Query query) {
		if (query == null) {
			return null;
		}
		HashSet<WeightedQuery> querys = new HashSet<WeightedQuery>();
		if (query instanceof TermQuery) {
			TermQuery termQuery = (TermQuery) query;
			TermWeightedQuery q = new TermWeightedQuery(termQuery.getTerm().text(),termQuery.getBoost());
			querys.add(q);
		} else if (query instanceof PhraseQuery) {
			PhraseQuery phraseQuery = (PhraseQuery) query;
			PhraseWeightedQuery q = new PhraseWeightedQuery(phraseQuery);
			querys.add(q);
		} else if (query instanceof BooleanQuery) {
			BooleanQuery booleanQuery = (BooleanQuery) query;
			getWeightedQueriesFromBooleanQuery(booleanQuery, querys);
		}
		return querys.toArray(new WeightedQuery[querys.size()]);
	}

	private void getWeightedQueriesFromBooleanQuery(BooleanQuery query, HashSet<WeightedQuery> querys) {
		for (BooleanClause clause : query.getClauses()) {
			// MUST_NOT clauses are skipped so that excluded terms are never highlighted.
			if (clause.getOccur() != BooleanClause.Occur.MUST_NOT) {
				for (WeightedQuery w : getWeightedQueries(clause.getQuery())) {
					querys.add(w);
				}
			}
		}
	}
}
