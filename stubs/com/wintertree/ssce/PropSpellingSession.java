package com.wintertree.ssce;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/*
 * Stand-in for com.wintertree.ssce.PropSpellingSession of the commercial Wintertree SSCE
 * spelling library, which cannot be had. Only the members the program calls, with working
 * behaviour of the stand-in's own: text lexicons, option bits and result bits as the program's
 * callers use them, suggestions ranked by edit distance.
 */

/**
 * A spelling session configured from properties (./dictionary/spelling.properties):
 * <ul>
 * <li>MainLexicon1..n and UserLexicon1..n: "path,file", a text lexicon file (see
 * FileTextLexicon); a missing file is an IOException. The user lexicons are also main lexicons
 * for checking; new words go to them.</li>
 * <li>the *_OPT booleans, mapped to the option bits below;</li>
 * <li>MinSuggestDepth (how widely suggest searches) and Comparator.</li>
 * </ul>
 * A temporary lexicon (memory only) holds words ignored for this session.
 */
public class PropSpellingSession {

	// Result bits of check()
	/** The word is correct. */
	static final int OK_RSLT = 0;
	/** A lexicon says the word is to be changed; the replacement is put in otherWord. */
	static final int AUTO_CHANGE_WORD_RSLT = 0x1;
	/** The word is known only in another case ("london" for "London", in otherWord). */
	static final int CONDITIONALLY_CHANGE_WORD_RSLT = 0x2;
	/** The word is not in any lexicon. */
	static final int MISSPELLED_WORD_RSLT = 0x10;
	/** The word mixes case oddly ("tHe"); set only while REPORT_MIXED_CASE_OPT is on. */
	static final int MIXED_CASE_WORD_RSLT = 0x20;
	/** The word mixes letters and digits; set only while REPORT_MIXED_DIGITS_OPT is on. */
	static final int MIXED_DIGITS_WORD_RSLT = 0x40;
	/** The word lacks the capital its lexicon form has; set only while REPORT_UNCAPPED_OPT is on. */
	static final int UNCAPPED_WORD_RSLT = 0x10000;

	// Option bits of getOption/setOption. The program passes 2, 8, 16, 128, 256, 4096 and 65536
	// as numbers, so those are fixed by its callers; the other bits are the stand-in's own.
	// REPORT_DOUBLED_WORD_OPT and ALLOW_ACCENTED_CAPS_OPT are kept but change nothing here: a
	// doubled word needs the word before, which check() is not given.
	static final int IGNORE_CAPPED_WORD_OPT = 0x1;
	static final int IGNORE_ALL_CAPS_WORD_OPT = 0x2;
	static final int CASE_SENSITIVE_OPT = 0x4;
	static final int IGNORE_MIXED_CASE_OPT = 0x8;
	static final int IGNORE_MIXED_DIGITS_OPT = 0x10;
	static final int REPORT_DOUBLED_WORD_OPT = 0x20;
	static final int SPLIT_CONTRACTED_WORDS_OPT = 0x40;
	static final int REPORT_MIXED_CASE_OPT = 0x80;
	static final int REPORT_MIXED_DIGITS_OPT = 0x100;
	static final int SPLIT_WORDS_OPT = 0x200;
	static final int SUGGEST_SPLIT_WORDS_OPT = 0x400;
	static final int ALLOW_ACCENTED_CAPS_OPT = 0x800;
	static final int SPLIT_HYPHENATED_WORDS_OPT = 0x1000;
	static final int STRIP_POSSESSIVES_OPT = 0x2000;
	static final int IGNORE_NON_ALPHA_WORD_OPT = 0x4000;
	static final int REPORT_UNCAPPED_OPT = 0x8000;
	static final int IGNORE_DOMAIN_NAMES_OPT = 0x10000;

	private static final Map<String, Integer> OPTION_NAMES = new LinkedHashMap<>();

	static {
		OPTION_NAMES.put("IGNORE_CAPPED_WORD_OPT", IGNORE_CAPPED_WORD_OPT);
		OPTION_NAMES.put("IGNORE_ALL_CAPS_WORD_OPT", IGNORE_ALL_CAPS_WORD_OPT);
		OPTION_NAMES.put("CASE_SENSITIVE_OPT", CASE_SENSITIVE_OPT);
		OPTION_NAMES.put("IGNORE_MIXED_CASE_OPT", IGNORE_MIXED_CASE_OPT);
		OPTION_NAMES.put("IGNORE_MIXED_DIGITS_OPT", IGNORE_MIXED_DIGITS_OPT);
		OPTION_NAMES.put("REPORT_DOUBLED_WORD_OPT", REPORT_DOUBLED_WORD_OPT);
		OPTION_NAMES.put("SPLIT_CONTRACTED_WORDS_OPT", SPLIT_CONTRACTED_WORDS_OPT);
		OPTION_NAMES.put("REPORT_MIXED_CASE_OPT", REPORT_MIXED_CASE_OPT);
		OPTION_NAMES.put("REPORT_MIXED_DIGITS_OPT", REPORT_MIXED_DIGITS_OPT);
		OPTION_NAMES.put("SPLIT_WORDS_OPT", SPLIT_WORDS_OPT);
		OPTION_NAMES.put("SUGGEST_SPLIT_WORDS_OPT", SUGGEST_SPLIT_WORDS_OPT);
		OPTION_NAMES.put("ALLOW_ACCENTED_CAPS_OPT", ALLOW_ACCENTED_CAPS_OPT);
		OPTION_NAMES.put("SPLIT_HYPHENATED_WORDS_OPT", SPLIT_HYPHENATED_WORDS_OPT);
		OPTION_NAMES.put("STRIP_POSSESSIVES_OPT", STRIP_POSSESSIVES_OPT);
		OPTION_NAMES.put("IGNORE_NON_ALPHA_WORD_OPT", IGNORE_NON_ALPHA_WORD_OPT);
		OPTION_NAMES.put("REPORT_UNCAPPED_OPT", REPORT_UNCAPPED_OPT);
		OPTION_NAMES.put("IGNORE_DOMAIN_NAMES_OPT", IGNORE_DOMAIN_NAMES_OPT);
	}

	/** Contraction endings accepted after an apostrophe by SPLIT_CONTRACTED_WORDS_OPT. */
	private static final String[] CONTRACTION_ENDINGS = {"s", "ll", "re", "ve", "d", "m", "t"};

	private static final int DEFAULT_SUGGEST_DEPTH = 100;

	private final List<FileTextLexicon> mainLexicons = new ArrayList<>();
	private final List<FileTextLexicon> userLexicons = new ArrayList<>();
	private final MemTextLexicon tempLexicon = new MemTextLexicon();
	/** Main and user lexicons, each file once, then the temporary one. */
	private final Lexicon[] allLexicons;
	private final int minSuggestDepth;
	private final WordComparator comparator;
	private volatile int options = 0;

	/** How a word was found in the lexicons. */
	private enum Kind {
		FOUND, AUTO_CHANGE, CASE_MISMATCH, NOT_FOUND
	}

	private static final class Match {
		final Kind kind;
		final String other;

		Match(Kind kind, String other) {
			this.kind = kind;
			this.other = other;
		}
	}

	/**
	 * Open the lexicons and read the options named in the properties.
	 *
	 * @param properties the session properties
	 * @throws IOException if a lexicon entry is bad or its file cannot be read
	 */
	public PropSpellingSession(Properties properties) throws IOException {
		Map<String, FileTextLexicon> opened = new LinkedHashMap<>();
		for (String spec : lexiconSpecs(properties, "MainLexicon")) {
			mainLexicons.add(open(spec, opened));
		}
		for (String spec : lexiconSpecs(properties, "UserLexicon")) {
			userLexicons.add(open(spec, opened));
		}
		for (Map.Entry<String, Integer> option : OPTION_NAMES.entrySet()) {
			String value = properties.getProperty(option.getKey());
			if (value != null) {
				setOption(option.getValue(), Boolean.parseBoolean(value.trim()));
			}
		}
		List<Lexicon> all = new ArrayList<>(opened.values());
		all.add(tempLexicon);
		allLexicons = all.toArray(new Lexicon[0]);
		minSuggestDepth = parseInt(properties.getProperty("MinSuggestDepth"), DEFAULT_SUGGEST_DEPTH);
		comparator = new WordComparator(properties.getProperty("Comparator", "typographical").trim());
	}

	/**
	 * @return the values of the keys prefix1, prefix2, ... in number order (gaps allowed)
	 */
	private static List<String> lexiconSpecs(Properties properties, String prefix) {
		Map<Integer, String> specs = new TreeMap<>();
		for (String name : properties.stringPropertyNames()) {
			if (name.startsWith(prefix)) {
				int number = parseInt(name.substring(prefix.length()), -1);
				String value = properties.getProperty(name).trim();
				if (number >= 0 && !value.isEmpty()) {
					specs.put(number, value);
				}
			}
		}
		return new ArrayList<>(specs.values());
	}

	private static FileTextLexicon open(String spec, Map<String, FileTextLexicon> opened)
			throws IOException {
		String path = spec;
		String type = "file";
		int comma = spec.indexOf(',');
		if (comma >= 0) {
			path = spec.substring(0, comma).trim();
			type = spec.substring(comma + 1).trim();
		}
		if (!type.isEmpty() && !type.equalsIgnoreCase("file")) {
			throw new IOException("Unsupported lexicon type '" + type + "' in '" + spec + "'");
		}
		// A file named twice (e.g. as main and user lexicon) is one lexicon
		String canonical = new File(path).getCanonicalPath();
		FileTextLexicon lexicon = opened.get(canonical);
		if (lexicon == null) {
			lexicon = new FileTextLexicon(path);
			opened.put(canonical, lexicon);
		}
		return lexicon;
	}

	private static int parseInt(String text, int defaultValue) {
		try {
			return text == null ? defaultValue : Integer.parseInt(text.trim());
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}

	// ===========================================================
	// Options and lexicons
	// ===========================================================

	/**
	 * @param option an option bit
	 * @return true if the option is on
	 */
	public boolean getOption(int option) {
		return (options & option) == option;
	}

	/**
	 * Switch options on or off.
	 *
	 * @param option one or more option bits
	 * @param value true for on
	 */
	public void setOption(int option, boolean value) {
		synchronized (this) {
			options = value ? (options | option) : (options & ~option);
		}
	}

	/**
	 * @return the lexicon of words added for this session only
	 */
	public MemTextLexicon getTempLexicon() {
		return tempLexicon;
	}

	/**
	 * @return the user lexicons, where new words are added
	 */
	public FileTextLexicon[] getUserLexicons() {
		return userLexicons.toArray(new FileTextLexicon[0]);
	}

	/**
	 * @return every lexicon of the session: main, user (each file once), then the temporary one
	 */
	public Lexicon[] getLexicons() {
		return allLexicons.clone();
	}

	/**
	 * @return the search depth for suggest from the properties (MinSuggestDepth)
	 */
	public int getMinSuggestDepth() {
		return minSuggestDepth;
	}

	/**
	 * @return the comparator named in the properties
	 */
	public WordComparator getComparator() {
		return comparator;
	}

	// ===========================================================
	// Checking
	// ===========================================================

	/**
	 * Check one word.
	 *
	 * @param word the word
	 * @return the result bits, OK_RSLT (0) when the word is correct
	 */
	public int check(String word) {
		return check(word, new StringBuffer());
	}

	/**
	 * Check one word.
	 *
	 * @param word the word (letters, digits, apostrophes, hyphens and periods)
	 * @param otherWord cleared, then given the replacement for AUTO_CHANGE_WORD_RSLT or
	 *            CONDITIONALLY_CHANGE_WORD_RSLT
	 * @return the result bits, OK_RSLT (0) when the word is correct
	 */
	public int check(String word, StringBuffer otherWord) {
		otherWord.setLength(0);
		if (word == null || word.isEmpty()) {
			return OK_RSLT;
		}
		Match match = lookup(word);
		if (match.kind == Kind.FOUND) {
			return OK_RSLT;
		}
		WordShape shape = new WordShape(word);
		int report = 0;
		if (shape.mixedCase && getOption(REPORT_MIXED_CASE_OPT)) {
			report |= MIXED_CASE_WORD_RSLT;
		}
		if (shape.mixedDigits && getOption(REPORT_MIXED_DIGITS_OPT)) {
			report |= MIXED_DIGITS_WORD_RSLT;
		}
		if (match.kind == Kind.AUTO_CHANGE) {
			otherWord.append(match.other);
			return AUTO_CHANGE_WORD_RSLT | report;
		}
		if (match.kind == Kind.CASE_MISMATCH) {
			if (!getOption(CASE_SENSITIVE_OPT)) {
				return OK_RSLT;
			}
			otherWord.append(match.other);
			return CONDITIONALLY_CHANGE_WORD_RSLT | report
					| (getOption(REPORT_UNCAPPED_OPT) && lacksCapital(word, match.other) ? UNCAPPED_WORD_RSLT : 0);
		}
		if (isKnownVariant(word)) {
			return report;
		}
		if (isIgnored(word, shape)) {
			return report;
		}
		return MISSPELLED_WORD_RSLT | report;
	}

	/**
	 * @return true if the word is accepted by looking it up (exactly or, unless case sensitive,
	 *         in another case)
	 */
	private boolean isAccepted(String word) {
		if (word.isEmpty()) {
			return false;
		}
		Match match = lookup(word);
		return match.kind == Kind.FOUND
				|| (match.kind == Kind.CASE_MISMATCH && !getOption(CASE_SENSITIVE_OPT));
	}

	/**
	 * Try the forms of a word the options allow: without a possessive, hyphenated parts,
	 * contractions, with or without a final period, run-together words.
	 */
	private boolean isKnownVariant(String word) {
		String plain = MemTextLexicon.plainApostrophes(word);
		if (getOption(STRIP_POSSESSIVES_OPT)) {
			if (plain.endsWith("'s") || plain.endsWith("'S")) {
				if (isAccepted(word.substring(0, word.length() - 2))) {
					return true;
				}
			} else if ((plain.endsWith("s'") || plain.endsWith("S'"))
					&& isAccepted(word.substring(0, word.length() - 1))) {
				return true;
			}
		}
		if (getOption(SPLIT_HYPHENATED_WORDS_OPT) && hasHyphen(word)) {
			String[] parts = word.split("[-\u2010\u2011]+");
			boolean allCorrect = parts.length > 0;
			for (String part : parts) {
				if (!part.isEmpty() && check(part) != OK_RSLT) {
					allCorrect = false;
					break;
				}
			}
			if (allCorrect) {
				return true;
			}
		}
		if (getOption(SPLIT_CONTRACTED_WORDS_OPT)) {
			int apostrophe = plain.lastIndexOf('\'');
			if (apostrophe > 0 && apostrophe < plain.length() - 1) {
				String ending = plain.substring(apostrophe + 1).toLowerCase(Locale.ROOT);
				String start = word.substring(0, apostrophe);
				for (String known : CONTRACTION_ENDINGS) {
					if (known.equals(ending)) {
						if (ending.equals("t") && start.toLowerCase(Locale.ROOT).endsWith("n")
								&& isAccepted(start.substring(0, start.length() - 1))) {
							return true;
						}
						if (isAccepted(start)) {
							return true;
						}
					}
				}
			}
		}
		if (word.endsWith(".")) {
			if (isAccepted(word.substring(0, word.length() - 1))) {
				return true;
			}
		} else if (word.indexOf('.') > 0 && isAccepted(word + ".")) {
			return true;
		}
		if (word.indexOf('.') > 0) {
			// Words joined by a period without a space, or an initialism such as U.S.A
			String[] parts = word.split("\\.+");
			boolean allCorrect = parts.length > 1;
			for (String part : parts) {
				if (part.isEmpty() || check(part) != OK_RSLT) {
					allCorrect = false;
					break;
				}
			}
			if (allCorrect) {
				return true;
			}
		}
		if (getOption(SPLIT_WORDS_OPT)) {
			return splitWords(word) != null;
		}
		return false;
	}

	/**
	 * @return the word split in two known words of at least 3 characters ("thecat" is never
	 *         split, "thedog" would need "the" and "dog"), or null
	 */
	private String splitWords(String word) {
		for (int i = 3; i <= word.length() - 3; i++) {
			String left = word.substring(0, i);
			String right = word.substring(i);
			if (isAccepted(left) && isAccepted(right)) {
				return left + " " + right;
			}
		}
		return null;
	}

	private boolean isIgnored(String word, WordShape shape) {
		return (!shape.hasLetter && getOption(IGNORE_NON_ALPHA_WORD_OPT))
				|| (shape.allCaps && getOption(IGNORE_ALL_CAPS_WORD_OPT))
				|| (shape.capped && getOption(IGNORE_CAPPED_WORD_OPT))
				|| (shape.mixedCase && getOption(IGNORE_MIXED_CASE_OPT))
				|| (shape.mixedDigits && getOption(IGNORE_MIXED_DIGITS_OPT))
				|| (getOption(IGNORE_DOMAIN_NAMES_OPT) && isDomainName(word));
	}

	/**
	 * @return true for a name like www.example.com or example.org: parts joined by periods, the
	 *         last of 2 or more letters
	 */
	private static boolean isDomainName(String word) {
		String lower = word.toLowerCase(Locale.ROOT);
		if (lower.startsWith("www.") || lower.startsWith("http")) {
			return true;
		}
		String[] parts = lower.split("\\.", -1);
		if (parts.length < 2) {
			return false;
		}
		for (String part : parts) {
			if (part.isEmpty()) {
				return false;
			}
		}
		return parts[parts.length - 1].matches("[a-z]{2,}");
	}

	private static boolean hasHyphen(String word) {
		for (int i = 0; i < word.length(); i++) {
			char c = word.charAt(i);
			if (c == '-' || c == '\u2010' || c == '\u2011') {
				return true;
			}
		}
		return false;
	}

	/**
	 * Look a word up in every lexicon. A word with more capitals than its lexicon form is found
	 * when it is capitalised ("The" for "the") or all capitals ("THE").
	 */
	private Match lookup(String word) {
		String plain = MemTextLexicon.plainApostrophes(word);
		String caseForm = null;
		String replacement = null;
		for (Lexicon lexicon : allLexicons) {
			for (String form : lexicon.findWord(word)) {
				String plainForm = MemTextLexicon.plainApostrophes(form);
				if (plainForm.equals(plain) || isAllCaps(plain)
						|| (plainForm.length() > 1 && Character.isUpperCase(plain.charAt(0))
								&& plain.substring(1).equals(plainForm.substring(1)))) {
					return new Match(Kind.FOUND, form);
				}
				if (caseForm == null) {
					caseForm = form;
				}
			}
			if (replacement == null) {
				replacement = lexicon.findReplacement(word);
			}
		}
		if (replacement != null) {
			return new Match(Kind.AUTO_CHANGE, matchCase(replacement, word));
		}
		if (caseForm != null) {
			return new Match(Kind.CASE_MISMATCH, caseForm);
		}
		return new Match(Kind.NOT_FOUND, null);
	}

	/**
	 * @return true if the lexicon form has a capital where the word has a small letter
	 */
	private static boolean lacksCapital(String word, String form) {
		for (int i = 0; i < Math.min(word.length(), form.length()); i++) {
			if (Character.isUpperCase(form.charAt(i)) && Character.isLowerCase(word.charAt(i))) {
				return true;
			}
		}
		return false;
	}

	private static boolean isAllCaps(String word) {
		int letters = 0;
		for (int i = 0; i < word.length(); i++) {
			char c = word.charAt(i);
			if (Character.isLetter(c)) {
				if (!Character.isUpperCase(c)) {
					return false;
				}
				letters++;
			}
		}
		return letters > 1;
	}

	/**
	 * @return the suggestion in the case of the typed word: all capitals, or capitalised
	 */
	private static String matchCase(String suggestion, String typed) {
		if (suggestion.isEmpty()) {
			return suggestion;
		}
		if (isAllCaps(typed)) {
			return suggestion.toUpperCase(Locale.ROOT);
		}
		if (Character.isUpperCase(typed.charAt(0)) && Character.isLowerCase(suggestion.charAt(0))) {
			return Character.toUpperCase(suggestion.charAt(0)) + suggestion.substring(1);
		}
		return suggestion;
	}

	/** The letter, digit and case make-up of a word. */
	private static final class WordShape {
		boolean hasLetter;
		boolean allCaps;
		boolean capped;
		boolean mixedCase;
		boolean mixedDigits;

		WordShape(String word) {
			int upper = 0;
			int lower = 0;
			boolean hasDigit = false;
			boolean firstLetterUpper = false;
			boolean upperAfterFirst = false;
			int letters = 0;
			for (int i = 0; i < word.length(); i++) {
				char c = word.charAt(i);
				if (Character.isLetter(c)) {
					if (Character.isUpperCase(c)) {
						upper++;
						if (letters == 0) {
							firstLetterUpper = true;
						} else {
							upperAfterFirst = true;
						}
					} else if (Character.isLowerCase(c)) {
						lower++;
					}
					letters++;
				} else if (Character.isDigit(c)) {
					hasDigit = true;
				}
			}
			hasLetter = letters > 0;
			allCaps = upper > 1 && lower == 0;
			capped = firstLetterUpper;
			mixedCase = upperAfterFirst && lower > 0;
			mixedDigits = hasLetter && hasDigit;
		}
	}

	// ===========================================================
	// Suggestions
	// ===========================================================

	/**
	 * Find the lexicon words nearest the given word and offer them to the set. An auto-change
	 * replacement or the word's lexicon case form comes first.
	 *
	 * @param word the misspelled word
	 * @param depth how widely to search: below 50 words one typing error away, below 150 two,
	 *            else three
	 * @param wordComparator measures the distance of each lexicon word
	 * @param suggestions receives the suggestions
	 */
	public void suggest(String word, int depth, WordComparator wordComparator, SuggestionSet suggestions) {
		if (word == null || word.isEmpty()) {
			return;
		}
		WordComparator measure = wordComparator == null ? comparator : wordComparator;
		Match match = lookup(word);
		if (match.kind == Kind.AUTO_CHANGE || match.kind == Kind.CASE_MISMATCH) {
			suggestions.add(match.other, 0);
		}
		int edits = depth < 50 ? 1 : (depth < 150 ? 2 : 3);
		int limit = edits * WordComparator.EDIT;
		String first = MemTextLexicon.key(word.substring(0, 1));
		for (Lexicon lexicon : allLexicons) {
			for (String candidate : lexicon.getWords()) {
				if (Math.abs(candidate.length() - word.length()) > edits) {
					continue;
				}
				int score = measure.compare(word, candidate, limit);
				if (score <= limit) {
					// Typing errors are rarer in the first letter
					if (!MemTextLexicon.key(candidate).startsWith(first)) {
						score++;
					}
					suggestions.add(matchCase(candidate, word), score);
				}
			}
		}
		if (getOption(SUGGEST_SPLIT_WORDS_OPT)) {
			String split = splitWords(word);
			if (split != null) {
				suggestions.add(split, WordComparator.EDIT);
			}
		}
	}
}
