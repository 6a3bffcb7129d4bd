package analysis;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import logging.Logger;

/**
 * Tells adjectives and adverbs by the WordNet files of the thesaurus folder: a word is an
 * adjective if index.adj lists it or adj.exc lists it as an inflected form ("bigger"), and an
 * adverb likewise by index.adv and adv.exc. Common words are the most used English function words
 * and verbs. The word sets of a folder are read once.
 */
public class WordTypeHandler {

	/**
	 * The most common English words, filtered out of the analysis on request.
	 */
	private static final Set<String> COMMON_WORDS = new HashSet<>(Arrays.asList(
			"a", "about", "above", "after", "again", "all", "also", "am", "an", "and", "any", "are",
			"as", "at", "be", "because", "been", "before", "being", "but", "by", "came", "can",
			"come", "could", "did", "do", "does", "done", "down", "each", "even", "for", "from",
			"get", "go", "going", "got", "had", "has", "have", "he", "her", "here", "hers", "him",
			"himself", "his", "how", "i", "if", "in", "into", "is", "it", "its", "itself", "just",
			"know", "like", "made", "make", "many", "may", "me", "more", "most", "much", "must", "my",
			"myself", "never", "no", "not", "now", "of", "off", "on", "once", "one", "only", "or",
			"other", "our", "ours", "out", "over", "said", "say", "see", "she", "should", "so",
			"some", "such", "than", "that", "the", "their", "theirs", "them", "themselves", "then",
			"there", "these", "they", "this", "those", "through", "to", "too", "two", "under", "up",
			"us", "very", "was", "we", "well", "were", "what", "when", "where", "which", "while",
			"who", "whom", "why", "will", "with", "would", "yes", "yet", "you", "your", "yours",
			"yourself"));

	/**
	 * Word sets shared by all instances, keyed by folder plus index file name, so each folder's
	 * files are read only once. All access holds the lock on this map.
	 */
	private static final Map<String, Set<String>> LOADED = new HashMap<>();

	private final Set<String> adjectives;
	private final Set<String> adverbs;

	/**
	 * @param folder the thesaurus folder holding the WordNet files, ending with a separator
	 */
	public WordTypeHandler(String folder) {
		adjectives = load(folder, "index.adj", "adj.exc");
		adverbs = load(folder, "index.adv", "adv.exc");
	}

	/**
	 * @param word a word in lower case
	 * @return true if the word is an adjective or an inflected form of one
	 */
	public boolean isAdjective(String word) {
		return adjectives.contains(key(word));
	}

	/**
	 * @param word a word in lower case
	 * @return true if the word is an adverb or an inflected form of one
	 */
	public boolean isAdverb(String word) {
		return adverbs.contains(key(word));
	}

	/**
	 * @param word a word in lower case
	 * @return true if the word is one of the most common English words
	 */
	public boolean isCommon(String word) {
		// Lower-casing here means a capitalised word also matches.
		return COMMON_WORDS.contains(word.toLowerCase(Locale.ROOT));
	}

	private static String key(String word) {
		// WordNet joins the words of a collocation with underscores, so "a lot" is looked up as
		// "a_lot". A typographic apostrophe is turned into a plain one before the lookup.
		return word.toLowerCase(Locale.ROOT).replace('’', '\'').replace(' ', '_');
	}

	private static Set<String> load(String folder, String indexFile, String exceptionFile) {
		String name = folder + indexFile;
		// Reading happens while the lock is held, so a second caller for the same folder waits and
		// then gets the cached set.
		synchronized (LOADED) {
			Set<String> words = LOADED.get(name);
			if (words == null) {
				words = new HashSet<>();
				readFirstWords(Paths.get(folder, indexFile), words);
				readFirstWords(Paths.get(folder, exceptionFile), words);
				// The set is shared by every instance, so it is made unmodifiable.
				words = Collections.unmodifiableSet(words);
				LOADED.put(name, words);
			}
			return words;
		}
	}

	/**
	 * Add the first word of each line; the licence lines at the top of an index start with a space.
	 */
	private static void readFirstWords(Path file, Set<String> words) {
		// A missing file adds no words instead of failing. The empty or partial set is still
		// cached, so the file is not looked for again.
		if (!Files.isRegularFile(file)) {
			Logger.logMessage("Word type file not found: " + file);
			return;
		}
		// ISO-8859-1 maps every byte to a character, so decoding never fails on unexpected bytes.
		try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.ISO_8859_1)) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.isEmpty() && line.charAt(0) != ' ') {
					int end = line.indexOf(' ');
					// The first space ends the word. In an exception file the inflected form comes
					// first: from "bigger big" only "bigger" is added. A line without a space is
					// taken whole.
					words.add(end < 0 ? line : line.substring(0, end));
				}
			}
		} catch (IOException ex) {
			// Words read before the error stay in the set.
			Logger.logMessage("Cannot read word type file " + file + " " + ex);
		}
	}
}
