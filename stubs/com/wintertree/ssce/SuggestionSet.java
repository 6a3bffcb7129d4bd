package com.wintertree.ssce;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/*
 * Stand-in for com.wintertree.ssce.SuggestionSet of the commercial Wintertree SSCE spelling
 * library, which cannot be had.
 */

/**
 * The best suggestions found for a word, at most a given number, best first. A lower score is
 * better; words with the same score keep the order they were added in. A word is held once.
 */
public class SuggestionSet {

	private final int max;
	private final List<String> words = new ArrayList<>();
	private final List<Integer> scores = new ArrayList<>();

	/**
	 * @param max the most suggestions to keep
	 */
	public SuggestionSet(int max) {
		this.max = Math.max(0, max);
	}

	/**
	 * Offer a suggestion. It is kept if it is among the best max so far; a word already held
	 * keeps the better of its two scores.
	 *
	 * @param word the suggested word
	 * @param score its distance from the checked word, lower is better
	 */
	synchronized void add(String word, int score) {
		int index = words.indexOf(word);
		if (index >= 0) {
			if (scores.get(index) <= score) {
				return;
			}
			words.remove(index);
			scores.remove(index);
		}
		if (words.size() >= max && (max == 0 || scores.get(words.size() - 1) <= score)) {
			return;
		}
		int position = words.size();
		while (position > 0 && scores.get(position - 1) > score) {
			position--;
		}
		words.add(position, word);
		scores.add(position, score);
		if (words.size() > max) {
			words.remove(words.size() - 1);
			scores.remove(scores.size() - 1);
		}
	}

	/**
	 * @return the suggested words (String), best first
	 */
	public synchronized Enumeration<String> words() {
		return Collections.enumeration(new ArrayList<>(words));
	}
}
