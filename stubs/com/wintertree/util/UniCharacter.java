package com.wintertree.util;

/*
 * Stand-in for com.wintertree.util.UniCharacter of the commercial Wintertree SSCE spelling
 * library, which cannot be had. Only the members the program calls are here.
 */

/**
 * Character classes used when splitting text into words for spell checking. They cover the
 * Unicode forms of the apostrophe and the hyphen, not only the ASCII ones.
 */
public final class UniCharacter {

	private UniCharacter() {
	}

	/**
	 * @param c a character
	 * @return true if c is a letter or a digit in any script
	 */
	public static boolean isLetterOrDigit(char c) {
		return Character.isLetterOrDigit(c);
	}

	/**
	 * @param c a character
	 * @return true if c is an apostrophe: the ASCII one, the right single quotation mark
	 *         (typographic apostrophe), the modifier letter apostrophe or the full-width one
	 */
	public static boolean isApostrophe(char c) {
		return c == '\'' || c == '\u2019' || c == '\u02BC' || c == '\uFF07';
	}

	/**
	 * @param c a character
	 * @return true if c is a hyphen: the ASCII hyphen-minus, the Unicode hyphen or the
	 *         non-breaking hyphen (dashes are not hyphens)
	 */
	public static boolean isHyphen(char c) {
		return c == '-' || c == '\u2010' || c == '\u2011';
	}
}
