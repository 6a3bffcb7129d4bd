package app.suggest;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

import logging.Logger;

/**
 * Suggests replacements for a misspelled word from a word frequency list: the known words one
 * edit away (a letter deleted, swapped with its neighbour, changed or inserted), or two edits
 * away when there are none at one, the most frequent first.
 * <p>
 * The frequency file is UTF-8 text with one word a line, "word count" (separated by white
 * space); a line without a count counts 1. Words are matched ignoring case. A missing file is
 * logged and gives no suggestions.
 */
public class SuggestionEngine implements SuggestionSource {

	/**
	 * Lower-case word to its count.
	 */
	private final Map<String, Long> frequencies = new HashMap<>();

	/**
	 * Every letter, apostrophe and hyphen found in the words, used to build the edits.
	 */
	private final char[] alphabet;

	/**
	 * Load the word frequency file.
	 *
	 * @param fileName path of the word frequency file
	 */
	public SuggestionEngine(String fileName) {
		// A TreeSet keeps each character once and in a fixed order, so the edits are generated in
		// the same order on every run.
		Set<Character> characters = new TreeSet<>();
		Path path = Paths.get(fileName);
		if (Files.isRegularFile(path)) {
			try (BufferedReader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
				String line;
				while ((line = reader.readLine()) != null) {
					addLine(line, characters);
				}
			} catch (IOException ex) {
				Logger.logMessage("Cannot read word frequency file '" + fileName + "' " + ex);
			}
		} else {
			Logger.logMessage("No word frequency file '" + fileName + "', no frequency suggestions");
		}
		// An empty or missing file gives an empty alphabet; suggest then returns early because no
		// words are known.
		alphabet = new char[characters.size()];
		int i = 0;
		for (Character c : characters) {
			alphabet[i++] = c;
		}
	}

	private void addLine(String line, Set<Character> characters) {
		// A blank line splits to a single empty string, which the check below skips.
		String[] parts = line.trim().split("\\s+");
		if (parts.length == 0 || parts[0].isEmpty()) {
			return;
		}
		String word = normalize(parts[0]);
		long count = 1;
		if (parts.length > 1) {
			try {
				// A count too large for a long also throws, so it counts as 1.
				count = Long.parseLong(parts[1]);
			} catch (NumberFormatException ex) {
				count = 1;
			}
		}
		// Words that differ only in case add up, for example "The 3" and "the 5" give "the" a
		// count of 8.
		frequencies.merge(word, count, Long::sum);
		for (int i = 0; i < word.length(); i++) {
			char c = word.charAt(i);
			// Digits and other symbols stay in the words but never enter the alphabet, so edits
			// never insert or change to them.
			if (Character.isLetter(c) || c == '\'' || c == '-') {
				characters.add(c);
			}
		}
	}

	/**
	 * @return lower case with typographic apostrophes as plain ones
	 */
	private static String normalize(String word) {
		// Locale.ROOT keeps lower-casing the same whatever the default locale.
		return word.replace('\u2019', '\'').toLowerCase(Locale.ROOT);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @return a new modifiable list, best first, in the case of the given word (capitalised or
	 *         all capitals); empty when nothing is near
	 */
	@Override
	public List<String> suggest(String wrongWord) {
		List<String> result = new ArrayList<>();
		if (wrongWord == null || wrongWord.trim().isEmpty() || frequencies.isEmpty()) {
			return result;
		}
		String key = normalize(wrongWord.trim());
		Set<String> found = new HashSet<>();
		forEachEdit(key, edit -> addIfKnown(edit, key, found));
		if (found.isEmpty()) {
			Set<String> once = new HashSet<>();
			// The two-edit pass is large: a five-letter word with a 26-letter alphabet gives 5 + 4
			// + 125 + 156 = 290 first edits, and each of these is edited again, about 290 × 290
			// candidates.
			forEachEdit(key, once::add);
			for (String edit : once) {
				forEachEdit(edit, edit2 -> addIfKnown(edit2, key, found));
			}
		}
		List<String> ranked = new ArrayList<>(found);
		ranked.sort((a, b) -> {
			// found holds only known words, so neither get returns null; equal counts fall back to
			// alphabetical order so the result is stable.
			int byCount = Long.compare(frequencies.get(b), frequencies.get(a));
			return byCount != 0 ? byCount : a.compareTo(b);
		});
		for (String word : ranked) {
			String suggestion = matchCase(word, wrongWord.trim());
			// Guards against two words that take the same text once the case is matched.
			if (!result.contains(suggestion)) {
				result.add(suggestion);
			}
		}
		return result;
	}

	private void addIfKnown(String candidate, String key, Set<String> found) {
		// The typed word itself is never suggested, even when it is a known word.
		if (!candidate.equals(key) && frequencies.containsKey(candidate)) {
			found.add(candidate);
		}
	}

	/**
	 * Pass every string one edit from the word to the consumer: deletes, swaps of neighbours,
	 * changes and inserts of an alphabet character.
	 */
	private void forEachEdit(String word, Consumer<String> consumer) {
		int length = word.length();
		for (int i = 0; i < length; i++) {
			consumer.accept(word.substring(0, i) + word.substring(i + 1));
		}
		for (int i = 0; i < length - 1; i++) {
			consumer.accept(word.substring(0, i) + word.charAt(i + 1) + word.charAt(i) + word.substring(i + 2));
		}
		for (int i = 0; i < length; i++) {
			for (char c : alphabet) {
				// Changing a character to itself would give back the same word.
				if (c != word.charAt(i)) {
					consumer.accept(word.substring(0, i) + c + word.substring(i + 1));
				}
			}
		}
		// Runs to length inclusive so a character can also be appended at the end.
		for (int i = 0; i <= length; i++) {
			for (char c : alphabet) {
				consumer.accept(word.substring(0, i) + c + word.substring(i));
			}
		}
	}

	/**
	 * @return the word in the case of the typed word: all capitals when it has two or more
	 *         capitals and no small letters, capitalised when it starts with a capital
	 */
	private static String matchCase(String word, String typed) {
		int upper = 0;
		int lower = 0;
		for (int i = 0; i < typed.length(); i++) {
			char c = typed.charAt(i);
			if (Character.isUpperCase(c)) {
				upper++;
			} else if (Character.isLowerCase(c)) {
				lower++;
			}
		}
		// A single capital such as "I" is only capitalised; "NASA" becomes all capitals.
		if (upper > 1 && lower == 0) {
			return word.toUpperCase(Locale.ROOT);
		}
		if (!typed.isEmpty() && Character.isUpperCase(typed.charAt(0)) && !word.isEmpty()) {
			return Character.toUpperCase(word.charAt(0)) + word.substring(1);
		}
		return word;
	}
}
