package language;

import java.util.Locale;

/**
 * Text lookup for the user interface.
 * <p>
 * Keys are English phrases in capitals, e.g. "CANNOT SAVE {0}", with numbered placeholders. Both
 * offered locales (en_US, en_GB) are English and no translation table exists, so the key itself
 * is the text: it is returned in sentence case ("Cannot save {0}") with each placeholder replaced
 * by the matching argument. A key that already holds lower-case letters is taken as finished text
 * and only has its placeholders filled.
 * <p>
 * Two naming conventions of the keys are removed from the shown text: a trailing " TOOLTIP" (the
 * tool tip of an item reads like its label) and the leading "OPTION PANE " / "FILE CHOOSER "
 * groups used for the Swing dialog texts (see Setup.installDialogTexts).
 * <p>
 * All the other methods are aliases of translate, kept for the callers that use them.
 */
public final class Utils {

	private static final String TOOLTIP_SUFFIX = " TOOLTIP";

	/**
	 * Each prefix is removed at most once, in this order. "OPTION PANE FILE CHOOSER X" loses both,
	 * but the reverse order loses only the first.
	 */
	private static final String[] GROUP_PREFIXES = { "OPTION PANE ", "FILE CHOOSER " };

	private Utils() {
	}

	/**
	 * @param key  English text in capitals, with {0}, {1}, ... placeholders
	 * @param args values for the placeholders, in order
	 * @return readable text with the placeholders filled; "" for a null key
	 */
	public static String translate(String key, Object... args) {
		if (key == null) {
			return "";
		}
		String text = key;
		// Text holding lower-case letters, or no letters at all, is kept as written apart from its
		// placeholders.
		if (isKeyText(text)) {
			// Stripping has to come before recasing, because recased text no longer matches the
			// upper-case prefixes and suffix.
			text = stripConventions(text);
			text = toSentenceCase(text);
		}
		return fillPlaceholders(text, args);
	}

	/** Same as translate. */
	public static String getString(String key, Object... args) {
		return translate(key, args);
	}

	/** Same as translate. */
	public static String getLocalString(String key, Object... args) {
		return translate(key, args);
	}

	/** Same as translate. */
	public static String getInternationalisedString(String key, Object... args) {
		return translate(key, args);
	}

	/** Same as translate. */
	public static String getText(String key, Object... args) {
		return translate(key, args);
	}

	/** Same as translate. */
	public static String translateFormat(String key, Object... args) {
		return translate(key, args);
	}

	/** Same as translate. */
	public static String format(String key, Object... args) {
		return translate(key, args);
	}

	/** Same as translate. */
	public static String formatText(String key, Object... args) {
		return translate(key, args);
	}

	/**
	 * A key is text in capitals: it has at least one letter and no lower-case letter.
	 */
	private static boolean isKeyText(String text) {
		boolean hasLetter = false;
		// Placeholders are removed first, so a key that is only "{0}" has no letter and is not
		// recased.
		String plain = text.replaceAll("\\{[0-9]+\\}", "");
		for (int i = 0; i < plain.length(); i++) {
			char ch = plain.charAt(i);
			if (Character.isLowerCase(ch)) {
				return false;
			}
			if (Character.isLetter(ch)) {
				hasLetter = true;
			}
		}
		return hasLetter;
	}

	private static String stripConventions(String key) {
		String text = key;
		for (String prefix : GROUP_PREFIXES) {
			// The length tests keep a key that equals a prefix or the suffix from becoming empty.
			if (text.startsWith(prefix) && text.length() > prefix.length()) {
				text = text.substring(prefix.length());
			}
		}
		if (text.endsWith(TOOLTIP_SUFFIX) && text.length() > TOOLTIP_SUFFIX.length()) {
			text = text.substring(0, text.length() - TOOLTIP_SUFFIX.length());
		}
		return text;
	}

	/**
	 * First letter of each sentence upper case, the rest lower case. Words holding a digit
	 * ("A4", "NO.10") and the word "I" are left as they are.
	 */
	static String toSentenceCase(String text) {
		StringBuilder result = new StringBuilder(text.length());
		boolean sentenceStart = true;
		int i = 0;
		while (i < text.length()) {
			char ch = text.charAt(i);
			if (Character.isLetterOrDigit(ch)) {
				int end = i;
				// A word runs to the next whitespace or '{', so punctuation inside it stays with
				// it: "NO.10," is one word.
				while (end < text.length() && !Character.isWhitespace(text.charAt(end))
						&& text.charAt(end) != '{') {
					end++;
				}
				String word = text.substring(i, end);
				result.append(caseWord(word, sentenceStart));
				sentenceStart = endsSentence(word);
				i = end;
			} else {
				result.append(ch);
				// A stop standing outside any word also starts a new sentence.
				if (ch == '.' || ch == '?' || ch == '!') {
					sentenceStart = true;
				} else if (ch == '{') {
					// a placeholder counts as a word
					sentenceStart = false;
				}
				i++;
			}
		}
		return result.toString();
	}

	private static String caseWord(String word, boolean capitalise) {
		// "I" and contractions such as "I'M" keep their capitals.
		if (word.equals("I") || word.startsWith("I'")) {
			return word;
		}
		for (int i = 0; i < word.length(); i++) {
			if (Character.isDigit(word.charAt(i))) {
				return word;
			}
		}
		String lower = word.toLowerCase(Locale.ENGLISH);
		if (capitalise) {
			// "SAVE" becomes "Save" at a sentence start and "save" elsewhere.
			return lower.substring(0, 1).toUpperCase(Locale.ENGLISH) + lower.substring(1);
		}
		return lower;
	}

	/**
	 * A word ending in '.', '?' or '!' ends a sentence, except an abbreviation with inner full
	 * stops such as "D.O.B.".
	 */
	private static boolean endsSentence(String word) {
		// Closing quotes and brackets are ignored, so "END.)" still ends a sentence.
		String trimmed = word.replaceAll("[\"')\\]]+$", "");
		if (trimmed.endsWith(".")) {
			// A trailing '.' ends the sentence only when it is the only full stop: "END." gives
			// true and "D.O.B." gives false.
			return trimmed.indexOf('.') == trimmed.length() - 1;
		}
		return trimmed.endsWith("?") || trimmed.endsWith("!");
	}

	/**
	 * Replaces {n} with the n-th argument. Placeholders without an argument stay as they are.
	 */
	private static String fillPlaceholders(String text, Object[] args) {
		// With no arguments, even "{0}" stays in the text.
		if (args == null || args.length == 0 || text.indexOf('{') < 0) {
			return text;
		}
		StringBuilder result = new StringBuilder(text.length() + 32);
		int i = 0;
		while (i < text.length()) {
			char ch = text.charAt(i);
			int close = (ch == '{') ? text.indexOf('}', i) : -1;
			// Only a brace around digits is a placeholder, so "{}" and "{A}" are copied as text. A
			// number too large for an int throws NumberFormatException.
			if (close > i + 1 && text.substring(i + 1, close).matches("[0-9]+")) {
				int index = Integer.parseInt(text.substring(i + 1, close));
				if (index < args.length) {
					// A null argument is written as "null".
					result.append(String.valueOf(args[index]));
				} else {
					// A placeholder without an argument is copied unchanged, e.g. "{2}" when there
					// are two arguments.
					result.append(text, i, close + 1);
				}
				i = close + 1;
			} else {
				result.append(ch);
				i++;
			}
		}
		return result.toString();
	}
}
