package com.evvavo.lucene.example;

import com.evvavo.lucene.highlighter.HighlightTemplate;
import com.evvavo.lucene.ram.RamIndex;

import java.util.Arrays;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;

/**
 * The README's example. The first argument is a text and the rest are keywords. Prints the short
 * and long summaries of the text, then each sentence of it that contains every keyword.
 */
public class HighlightExample {

	/**
	 * Indexes each sentence as one document.
	 */
	static class SentenceIndex extends RamIndex<String> {
		@Override
		public Document toDocument(String sentence) {
			Document document = new Document();
			document.add(new Field("sentence", sentence, Field.Store.YES, Field.Index.ANALYZED));
			return document;
		}

		@Override
		public String toObject(Document document) {
			return document.get("sentence");
		}

		@Override
		public String[] queryField() {
			return new String[] { "sentence" };
		}
	}

	public static void main(String[] args) {
		String text = args[0];
		List<String> keywords = Arrays.asList(args).subList(1, args.length);
		HighlightTemplate template = new HighlightTemplate("<b>", "</b>");
		System.out.println("short: " + template.shortText(text, keywords));
		System.out.println("long:  " + template.longText(text, keywords));
		SentenceIndex index = new SentenceIndex();
		index.add(Arrays.asList(text.split("(?<=[.!?])\\s+")));
		index.commit();
		for (String sentence : index.query(keywords, null)) {
			System.out.println("match: " + sentence);
		}
	}
}
