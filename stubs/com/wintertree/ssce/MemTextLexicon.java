package com.wintertree.ssce;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/*
 * Stand-in for com.wintertree.ssce.MemTextLexicon of the commercial Wintertree SSCE spelling
 * library, which cannot be had. A lexicon held in memory only; FileTextLexicon adds a file.
 */

/**
 * A lexicon held in memory. Words are kept in the order they were added; a word is held once
 * (exact comparison, so "Word" and "word" are two entries).
 */
public class MemTextLexicon implements Lexicon {

	/** Word to replacement, null for a plain word, in the order added. */
	private final Map<String, String> entries = new LinkedHashMap<>();

	/** Look-up key (lower case, plain apostrophe) to the plain words with that key. */
	private final Map<String, List<String>> words = new HashMap<>();

	/** Look-up key to the replacement of an auto-change entry. */
	private final Map<String, String> changes = new HashMap<>();

	/** Plain words in order, rebuilt after a change. */
	private String[] wordArray = null;

	public MemTextLexicon() {
	}

	/**
	 * Add a word. A word already held is left as it is.
	 *
	 * @param word the word, surrounding white space is removed
	 * @throws LexiconUpdateException if the word is empty
	 */
	public void addWord(String word) throws LexiconUpdateException {
		putEntry(checkedWord(word), null);
	}

	/**
	 * Delete a word (exact comparison).
	 *
	 * @param word the word to delete
	 * @throws WordException if the lexicon does not hold the word
	 * @throws LexiconUpdateException if the lexicon cannot be changed
	 */
	public void deleteWord(String word) throws WordException, LexiconUpdateException {
		if (!removeEntry(word == null ? "" : word.trim())) {
			throw new WordException("Word '" + word + "' is not in the lexicon");
		}
	}

	@Override
	public synchronized List<String> findWord(String word) {
		List<String> found = words.get(key(word));
		if (found == null) {
			return Collections.emptyList();
		}
		return new ArrayList<>(found);
	}

	@Override
	public synchronized String findReplacement(String word) {
		return changes.get(key(word));
	}

	@Override
	public synchronized String[] getWords() {
		if (wordArray == null) {
			List<String> list = new ArrayList<>(entries.size());
			for (Map.Entry<String, String> entry : entries.entrySet()) {
				if (entry.getValue() == null) {
					list.add(entry.getKey());
				}
			}
			wordArray = list.toArray(new String[0]);
		}
		return wordArray;
	}

	/**
	 * Read one line of a text lexicon: "word", or "word&lt;TAB&gt;replacement" for an
	 * auto-change entry. Blank lines are skipped.
	 *
	 * @param line the line
	 */
	protected void addLine(String line) {
		String text = line.trim();
		if (text.isEmpty()) {
			return;
		}
		int tab = text.indexOf('\t');
		if (tab > 0) {
			String replacement = text.substring(tab + 1).trim();
			putEntry(text.substring(0, tab).trim(), replacement.isEmpty() ? null : replacement);
		} else {
			putEntry(text, null);
		}
	}

	/**
	 * @return the entries as lines of a text lexicon, in order
	 */
	protected synchronized List<String> toLines() {
		List<String> lines = new ArrayList<>(entries.size());
		for (Map.Entry<String, String> entry : entries.entrySet()) {
			lines.add(entry.getValue() == null ? entry.getKey() : entry.getKey() + "\t" + entry.getValue());
		}
		return lines;
	}

	/**
	 * @return true if the lexicon holds the word exactly
	 */
	protected synchronized boolean hasEntry(String word) {
		return entries.containsKey(word);
	}

	/**
	 * @return true if the entry was added, false if the word was held already
	 */
	protected synchronized boolean putEntry(String word, String replacement) {
		if (entries.containsKey(word)) {
			return false;
		}
		entries.put(word, replacement);
		String key = key(word);
		if (replacement == null) {
			words.computeIfAbsent(key, k -> new ArrayList<>(1)).add(word);
			wordArray = null;
		} else {
			changes.put(key, replacement);
		}
		return true;
	}

	/**
	 * @return true if the entry was removed, false if the word was not held
	 */
	protected synchronized boolean removeEntry(String word) {
		if (!entries.containsKey(word)) {
			return false;
		}
		String replacement = entries.remove(word);
		String key = key(word);
		if (replacement == null) {
			List<String> list = words.get(key);
			list.remove(word);
			if (list.isEmpty()) {
				words.remove(key);
			}
			wordArray = null;
		} else {
			changes.remove(key);
		}
		return true;
	}

	/**
	 * @return the word without surrounding white space
	 * @throws LexiconUpdateException if nothing is left
	 */
	protected static String checkedWord(String word) throws LexiconUpdateException {
		String result = word == null ? "" : word.trim();
		if (result.isEmpty()) {
			throw new LexiconUpdateException("Cannot add an empty word to a lexicon");
		}
		return result;
	}

	/**
	 * The look-up key of a word: lower case with every apostrophe form as the plain one.
	 */
	static String key(String word) {
		return plainApostrophes(word).toLowerCase(Locale.ROOT);
	}

	/**
	 * @return the word with each typographic apostrophe replaced by the plain one
	 */
	static String plainApostrophes(String word) {
		return word.replace('\u2019', '\'').replace('\u02BC', '\'').replace('\uFF07', '\'');
	}
}
