package com.wintertree.ssce;

/*
 * Stand-in for com.wintertree.ssce.WordException of the commercial Wintertree SSCE spelling
 * library, which cannot be had.
 */

/**
 * Thrown when a word asked for is not in the lexicon, e.g. when deleting it.
 */
public class WordException extends Exception {

	private static final long serialVersionUID = 1L;

	public WordException(String message) {
		super(message);
	}
}
