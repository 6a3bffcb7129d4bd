package app.readability;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Flesch-Kincaid grade level: 0.39 x (words / sentences) + 11.8 x (syllables / words) - 15.59,
 * the US school grade able to read the text. Syllables are estimated from the groups of vowels
 * in each word.
 */
public class FleschKincaidFormula implements ReadabilityFormula {

	/**
	 * Added to a grade to give a reading age in years, the same offset the readability chart uses.
	 */
	public static final double AGE_OFFSET = 5.5;

	private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+(?:['’][\\p{L}]+)*");
	/**
	 * A run of end marks counts only before whitespace, a closing quote or bracket, or the end of
	 * the text, so the point in "3.5" does not end a sentence.
	 */
	private static final Pattern SENTENCE_END = Pattern.compile("[.!?]+(?=\\s|[\"'”’)]|$)");
	private static final Pattern VOWEL_GROUP = Pattern.compile("[aeiouy]+");

	public FleschKincaidFormula() {
	}

	/**
	 * {@inheritDoc}
	 *
	 * @return the Flesch-Kincaid grade level of the text
	 */
	@Override
	public double computeScore(String text) {
		int words = getWordCount(text);
		if (words == 0) {
			return 0;
		}
		// At least 1, so the division cannot be by zero.
		int sentences = Math.max(1, getSentenceCount(text));
		// With 10 words, 2 sentences and 15 syllables: 0.39 x 5 + 11.8 x 1.5 - 15.59 = 4.06.
		return 0.39 * words / sentences + 11.8 * getSyllableCount(text) / words - 15.59;
	}

	/**
	 * The reading age of a text: its grade plus AGE_OFFSET, cut to one decimal.
	 *
	 * @param text plain text
	 * @return the reading age in years, 0 for a text without words
	 */
	public double getGradeWithOffset(String text) {
		// Without this check a text without words would give 0 + AGE_OFFSET = 5.5.
		if (getWordCount(text) == 0) {
			return 0;
		}
		double result = computeScore(text) + AGE_OFFSET;
		// The cast truncates toward zero rather than rounding: 9.56 gives 9.5, and -0.37 gives
		// -0.3.
		return ((long) (result * 10)) / 10.0;
	}

	/**
	 * @param text plain text
	 * @return the number of words
	 */
	public int getWordCount(String text) {
		int words = 0;
		if (text != null) {
			Matcher matcher = WORD.matcher(text);
			while (matcher.find()) {
				words++;
			}
		}
		return words;
	}

	/**
	 * @param text plain text
	 * @return the number of sentences: runs of '.', '!' or '?' that end a sentence, plus a last
	 *         sentence without an end mark
	 */
	public int getSentenceCount(String text) {
		if (text == null) {
			return 0;
		}
		int sentences = 0;
		int lastEnd = 0;
		Matcher matcher = SENTENCE_END.matcher(text);
		while (matcher.find()) {
			// A stretch without words, such as the gap in ". . .", adds no sentence.
			if (getWordCount(text.substring(lastEnd, matcher.start())) > 0) {
				sentences++;
			}
			lastEnd = matcher.end();
		}
		if (getWordCount(text.substring(lastEnd)) > 0) {
			sentences++;
		}
		return sentences;
	}

	/**
	 * @param text plain text
	 * @return the estimated number of syllables of all words
	 */
	public int getSyllableCount(String text) {
		int syllables = 0;
		if (text != null) {
			Matcher matcher = WORD.matcher(text);
			while (matcher.find()) {
				syllables += countSyllables(matcher.group());
			}
		}
		return syllables;
	}

	/**
	 * Estimate the syllables of a word: its groups of vowels, less a silent final 'e' (but not in
	 * "-le"), at least 1.
	 */
	static int countSyllables(String aWord) {
		// ROOT keeps the lower-casing of 'I' independent of the default locale, so the vowel class
		// still matches. The apostrophe and all after it are dropped, so "don't" is counted as
		// "don".
		String word = aWord.toLowerCase(Locale.ROOT).replaceAll("['’].*$", "");
		if (word.length() <= 3) {
			return 1;
		}
		int count = 0;
		Matcher matcher = VOWEL_GROUP.matcher(word);
		while (matcher.find()) {
			count++;
		}
		// "make" goes from 2 groups to 1, while "table" keeps 2. The count > 1 test keeps a word
		// like "free" at 1.
		if (word.endsWith("e") && !word.endsWith("le") && !word.endsWith("ee") && count > 1) {
			count--;
		} else if ((word.endsWith("es") || word.endsWith("ed")) && count > 1
				&& !word.matches(".*(?:[cgsxz]es|[td]ed)$")) {
			// "jumped" goes from 2 to 1, while "boxes" and "wanted" keep 2.
			count--;
		}
		// A word without vowel groups, like "psst" or "2024", still counts as 1.
		return Math.max(1, count);
	}
}
