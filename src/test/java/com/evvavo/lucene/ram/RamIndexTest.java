/*
 * Tests RamIndex through a subclass that maps "title|body" strings to two-field documents and
 * back. Each test starts from three notes, added singly and as a list, then committed. Queries
 * take wanted and excluded keyword lists and search both fields. Cases cover inclusion, exclusion,
 * exclusion alone, empty or operator-only lists and an empty committed index.
 */
package com.evvavo.lucene.ram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.junit.Before;
import org.junit.Test;

public class RamIndexTest {

  /**
   * Indexes "title|body" notes into two fields.
   */
  static class NoteIndex extends RamIndex<String> {
    @Override
    public Document toDocument(String note) {
      // Each note must contain a bar; without one, parts has a single element and parts[1] throws.
      String[] parts = note.split("\\|");
      Document document = new Document();
      document.add(new Field("title", parts[0], Field.Store.YES, Field.Index.ANALYZED));
      document.add(new Field("body", parts[1], Field.Store.YES, Field.Index.ANALYZED));
      return document;
    }

    @Override
    public String toObject(Document document) {
      // Rejoins the stored fields so that query results equal the original note strings the
      // assertions compare against.
      return document.get("title") + "|" + document.get("body");
    }

    @Override
    public String[] queryField() {
      return new String[] {"title", "body"};
    }
  }

  private NoteIndex index = new NoteIndex();

  @Before
  public void fill() {
    index.add("fox|a quick animal");
    index.add(Arrays.asList("dog|lazy fox friend", "cat|sleeps all day"));
    index.commit();
  }

  @Test
  public void queryMatchesAcrossFieldsAndDropsExcluded() {
    assertEquals(new HashSet<String>(Arrays.asList("fox|a quick animal", "dog|lazy fox friend")),
        new HashSet<String>(index.query(Arrays.asList("fox"), null)));
    assertEquals(Arrays.asList("fox|a quick animal"), index.query(Arrays.asList("fox"), Arrays.asList("lazy")));
    // With null keywords and one exclusion, every note lacking lazy comes back, in the order it
    // was added.
    assertEquals(Arrays.asList("fox|a quick animal", "cat|sleeps all day"), index.query(null, Arrays.asList("lazy")));
  }

  @Test
  public void emptyAndUnparsableQueryStrings() {
    assertTrue(index.query(null, Collections.<String>emptyList()).isEmpty());
    // The bare AND entry is ignored rather than breaking the parse, so sleeps alone selects the
    // cat note.
    assertEquals(Arrays.asList("cat|sleeps all day"), index.query(Arrays.asList("sleeps", "AND"), null));
    NoteIndex empty = new NoteIndex();
    empty.commit();
    // An index committed with no notes answers with an empty list instead of failing.
    assertTrue(empty.query(Arrays.asList("fox"), null).isEmpty());
  }
}
