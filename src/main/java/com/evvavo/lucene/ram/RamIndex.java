/*
 * Keeps an in-memory Lucene index of objects of type T, which subclasses convert to and from
 * Lucene documents and for which they name the searchable fields. Objects pass through a single
 * IndexWriter and become searchable only after commit, which commits the writer and reopens a
 * read-only searcher over the same RAM directory. query combines include and exclude strings into
 * one boolean query and maps every hit back to T. commit must run before any query with non-empty
 * input, because only commit creates the searcher.
 */
package com.evvavo.lucene.ram;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.queryParser.MultiFieldQueryParser;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.RAMDirectory;
import org.apache.lucene.util.Version;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class RamIndex<T> {

  protected final Logger log = LoggerFactory.getLogger(getClass());

  private RAMDirectory ram;
  private IndexWriter indexWriter;
  /**
   * Null until the first commit, then replaced on every commit.
   */
  private IndexSearcher indexSearcher;
  /**
   * The same analyzer feeds the writer and the query parser, so query terms are analyzed the same
   * way as indexed text.
   */
  private Analyzer analyzer;

  public RamIndex() {
    this(new StandardAnalyzer(Version.LUCENE_CURRENT));
  }

  public RamIndex(Analyzer analyzer) {
    this.analyzer = analyzer;
    ram = new RAMDirectory();

    try {
      // UNLIMITED keeps fields from being truncated by length while indexing.
      indexWriter = new IndexWriter(ram, analyzer, IndexWriter.MaxFieldLength.UNLIMITED);
    }
    catch (IOException e) {
      throw new RuntimeException("Create ram writer error", e);
    }
  }


  public void add(T obj) {
    try {
      indexWriter.addDocument(toDocument(obj));
    }
    catch (Exception e) {
      throw new RuntimeException("Add to index error", e);
    }
  }

  /**
   * Adds in order; a failure stops at that element, leaving earlier ones in the writer.
   */
  public void add(List<T> obj) {
    for (T doc: obj) {
      add(doc);
    }
  }

  public void commit() {
    try {
      indexWriter.commit();
    }
    catch (IOException e) {
      throw new RuntimeException("Commit index error", e);
    }

    try {
      // The previous searcher is closed before replacement so its reader is released.
      if (indexSearcher != null) indexSearcher.close();
      indexSearcher = new IndexSearcher(ram, true);
    }
    catch (IOException e) {
      throw new RuntimeException("Get new indexSearcher error", e);
    }

  }


  public List<T> query(Collection<String> queryStr, Collection<String> excludeStr) {
    // Both empty yields no results rather than all documents.
    if (CollectionUtils.isEmpty(queryStr) && CollectionUtils.isEmpty(excludeStr)) {
      return Collections.emptyList();
    }

    // Each string is parsed against every field from queryField, so a term matches if any of those
    // fields contains it.
    QueryParser queryParser = new MultiFieldQueryParser(Version.LUCENE_CURRENT, queryField(), analyzer);

    BooleanQuery query = new BooleanQuery();
    if (CollectionUtils.isNotEmpty(queryStr)) {
      for (String s: queryStr) {
        try {
          Query q = queryParser.parse(s);
          // Every include string must match; an unparsable one is logged and skipped, so includes
          // "a" plus a broken string behave like "a" alone.
          query.add(q, BooleanClause.Occur.MUST);
        }
        catch (ParseException e) {
          log.warn("Parse query error", e);
        }
      }
    }
    if (CollectionUtils.isNotEmpty(excludeStr)) {
      // Prohibited clauses alone match nothing, so with no include clause they are taken from all documents.
      if (query.clauses().isEmpty()) query.add(new MatchAllDocsQuery(), BooleanClause.Occur.MUST);
      for (String s: excludeStr) {
        try {
          Query q = queryParser.parse(s);
          query.add(q, BooleanClause.Occur.MUST_NOT);
        }
        catch (ParseException e) {
          log.warn("Parse query error", e);
        }
      }
    }

    TopDocs topDocs;
    try {
      // Asking for numDocs hits (at least one, as Lucene requires) returns every match rather than only the top few.
      topDocs = indexSearcher.search(query, Math.max(1, indexSearcher.getIndexReader().numDocs()));
    }
    catch (IOException e) {
      log.warn("Query error", e);
      return Collections.emptyList();
    }

    // Hits arrive in score order; a document that fails to load is logged and dropped.
    List<T> results = new ArrayList<T>();
    for(ScoreDoc scoreDoc: topDocs.scoreDocs){
      try {
        results.add(toObject(indexSearcher.doc(scoreDoc.doc)));
      }
      catch (IOException e) {
        log.warn("Get document error", e);
      }
    }

    return results;
  }

  /**
   * Only stored fields of this document come back to toObject from search hits.
   */
  public abstract Document toDocument(T obj);

  public abstract T toObject(Document document);

  public abstract String[] queryField();

}
