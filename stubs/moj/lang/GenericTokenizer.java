// Stand-in for the outside tokenizer moj.lang.GenericTokenizer, on the JDK's java.text.BreakIterator.
package moj.lang;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;

public class GenericTokenizer {

	/** The text's sentences in order, each trimmed. */
	public String[] getSentences(String text) {
		List<String> sentences = new ArrayList<String>();
		for (String s : split(BreakIterator.getSentenceInstance(), text)) {
			sentences.add(s.trim());
		}
		return sentences.toArray(new String[sentences.size()]);
	}

	/**
	 * The text's word tokens in order, case kept; with onlyWords, tokens with no letter or digit are
	 * left out.
	 */
	public String[] getWords(String text, boolean onlyWords) {
		List<String> words = new ArrayList<String>();
		for (String w : split(BreakIterator.getWordInstance(), text)) {
			if (!onlyWords || w.codePoints().anyMatch(Character::isLetterOrDigit)) {
				words.add(w);
			}
		}
		return words.toArray(new String[words.size()]);
	}

	private static List<String> split(BreakIterator iterator, String text) {
		List<String> parts = new ArrayList<String>();
		iterator.setText(text);
		int start = iterator.first();
		for (int end = iterator.next(); end != BreakIterator.DONE; start = end, end = iterator.next()) {
			parts.add(text.substring(start, end));
		}
		return parts;
	}
}
