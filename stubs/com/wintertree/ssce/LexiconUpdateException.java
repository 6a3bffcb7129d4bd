package com.wintertree.ssce;

/*
 * Stand-in for com.wintertree.ssce.LexiconUpdateException of the commercial Wintertree SSCE
 * spelling library, which cannot be had.
 */

/**
 * Thrown when a lexicon cannot be changed, e.g. the word is empty or the lexicon file cannot be
 * written.
 */
public class LexiconUpdateException extends Exception {

	private static final long serialVersionUID = 1L;

	public LexiconUpdateException(String message) {
		super(message);
	}

	public LexiconUpdateException(String message, Throwable cause) {
		super(message, cause);
	}
}
