/*
 * Parses each keyword string with Lucene's QueryParser over the injected Analyzer and joins the
 * results as optional SHOULD clauses of one BooleanQuery. Results are cached per keyword
 * collection for one minute. Blank keywords and keywords that fail to parse are skipped, and if
 * nothing remains the result is null.
 */
package com.evvavo.lucene.highlighter;

import com.evvavo.commons.cache.Cache;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.util.Version;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryBuilder {
	protected final Logger log = LoggerFactory.getLogger(getClass());
	/**
	 * Matches quoted proximity syntax. Replacing the match with group 1 drops the quotes and the
	 * slop, so "a b"~3 becomes a b.
	 */
	private Pattern nearQueryPattern=Pattern.compile("\"(.*?)\"~\\d+");
	private QueryParser parser;
	private Cache<Collection<String>, Query> cache = new Cache<Collection<String>, Query>();

	@Inject
	public QueryBuilder(Analyzer analyzer) {
		System.out.println("QueryBuilder:use new QueryBuilder,modified by devuser 1103");
		// The default field is the empty string, so terms given without a field get field "".
		parser = new QueryParser(Version.LUCENE_CURRENT, "", analyzer);
	}

	public Query buildKeywordsQuery(Collection<String> keywords) {
		if (CollectionUtils.isEmpty(keywords)) {
			return null;
		}
		// The collection itself is the cache key, so lookups depend on its equals and hashCode.
		Query cached = cache.get(keywords);
		if (cached != null) {
			return cached;
		}
		List<Query> queries = new ArrayList<Query>();
		for (String qs : keywords) {
			if (StringUtils.isBlank(qs)) {
				continue;
			}
			Matcher matcher=nearQueryPattern.matcher(qs);
			if(matcher.find()) {
				qs=matcher.replaceAll("$1");
			}
			Query parsedQuery=null;
			// QueryParser is not safe for concurrent use, and this builder is a shared singleton,
			// so parsing is serialized on this.
			synchronized (this) {
				try {
					parsedQuery = parser.parse(qs);
				} catch (Throwable e) {
					log.warn("Parse query error:"+qs,e);
					e.printStackTrace();
				}
			}
			if (parsedQuery == null) {
				continue;
			}
			queries.add(parsedQuery);
		}
		if (CollectionUtils.isEmpty(queries)) {
			return null;
		}
		BooleanQuery booleanQuery = new BooleanQuery();
		for (Query query : queries) {
			booleanQuery.add(query, BooleanClause.Occur.SHOULD);
		}
		cache.put(keywords, booleanQuery, 1L, TimeUnit.MINUTES);
		return booleanQuery;
	}
}
