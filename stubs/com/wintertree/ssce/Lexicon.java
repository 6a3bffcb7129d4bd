package com.wintertree.ssce;

import java.util.List;

/*
 * Stand-in for com.wintertree.ssce.Lexicon of the commercial Wintertree SSCE spelling library,
 * which cannot be had. The lookup members are the stand-in's own, used by PropSpellingSession.
 */

/**
 * A set of words a spelling session checks against. An entry is either a word, or a word
 * with a replacement (an auto-change entry: "teh" to be changed to "the").
 */
public interface Lexicon {

	/**
	 * Find the words of this lexicon that equal the given word when case and the form of the
	 * apostrophe are ignored.
	 *
	 * @param word the word to look for
	 * @return the stored forms, e.g. "London" for "london"; empty if none
	 */
	List<String> findWord(String word);

	/**
	 * Find the replacement of an auto-change entry, ignoring case.
	 *
	 * @param word the word to look for
	 * @return the replacement or null if the word has no auto-change entry
	 */
	String findReplacement(String word);

	/**
	 * @return every plain word of the lexicon (auto-change entries excluded), in lexicon order
	 */
	String[] getWords();
}
