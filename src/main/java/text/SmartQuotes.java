package text;

/**
 * Replaces straight quotes with curly ones: a quote at the start of the text or after white
 * space or an opening bracket or dash opens (“ ‘), any other closes (” ’). An apostrophe inside
 * a word ("don't") is a closing single quote.
 */
public class SmartQuotes implements ISmartQuotes {

	public static final char LEFT_DOUBLE = '\u201C';
	public static final char RIGHT_DOUBLE = '\u201D';
	public static final char LEFT_SINGLE = '\u2018';
	public static final char RIGHT_SINGLE = '\u2019';

	public SmartQuotes() {
	}

	/**
	 * @return true for the straight single quote and its typographic forms (‘ ’ ‚ ‛), the grave
	 *         and acute accents used as quotes and the prime
	 */
	public static boolean isSingleQuote(char ch) {
		switch (ch) {
		case '\'':
		case '\u2018':
		case '\u2019':
		case '\u201A':
		case '\u201B':
		case '`':
		case '\u00B4':
		case '\u2032':
			return true;
		default:
			return false;
		}
	}

	@Override
	public String convert(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder result = new StringBuilder(text.length());
		// Quotes inside markup tags (<IMG src="...">) are attribute quotes and stay straight
		boolean inTag = false;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// A tag runs from '<' to its '>', and that '>' ends it and is appended by the last
			// branch. A '<' with no '>' after it keeps every later quote straight.
			inTag = ch == '<' || (inTag && ch != '>');
			if (inTag) {
				result.append(ch);
			} else if (ch == '"') {
				result.append(opens(text, i) ? LEFT_DOUBLE : RIGHT_DOUBLE);
			} else if (ch == '\'') {
				// An apostrophe after a letter closes, so "don't" gets ’.
				result.append(opens(text, i) ? LEFT_SINGLE : RIGHT_SINGLE);
			} else {
				result.append(ch);
			}
		}
		return result.toString();
	}

	private boolean opens(String text, int index) {
		if (index == 0) {
			return true;
		}
		char before = text.charAt(index - 1);
		// After an opening curly quote a quote opens too, so nested quotes like “‘ both open.
		return Character.isWhitespace(before) || before == '(' || before == '[' || before == '{'
				|| before == '-' || before == '\u2013' || before == '\u2014'
				|| before == LEFT_DOUBLE || before == LEFT_SINGLE;
	}
}
