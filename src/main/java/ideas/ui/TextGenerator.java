package ideas.ui;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.character.Gender;

import message.Messages;

import text.TextUtils;

import utils.RandomUtils;

public class TextGenerator {
	/**
	 * Sentence-cases the text from the first double quote up to, but not including, the last one.
	 * With a single quote the span runs to the end of the string. The quote character itself is
	 * the first character handed to getSentenceCase.
	 */
	public static String capitalizeQuoted(String aText) {
		String result = aText;
		int pFirst = result.indexOf('\"');
		int pLast = result.lastIndexOf('\"');
		if (pFirst >= 0) {
			if (pLast == pFirst) {
				pLast = result.length();
			}
			String temp = result.substring(pFirst, pLast);
			temp = TextUtils.getSentenceCase(temp);
			result = result.substring(0, pFirst) + temp + result.substring(pLast);
		}
		return result;
	}

	/**
	 * Shuffles in place by repeatedly moving a randomly chosen item to the end. Lists of size 0 or
	 * 1 are left untouched. The cycle count can be zero, in which case the order does not change.
	 */
	public static void shuffleList(List list) {
		if (list.size() > 1) {
			// move a random item to the end a random number of times, up to four times the list size
			int cycles = RandomUtils.nextInt(list.size() * 4);
			for (int i=0; i< cycles; i++) {
				int position = RandomUtils.nextInt(list.size());
				Object object = list.get(position);
				list.remove(position);
				list.add(object);
			}
		}
	}

	/**
	 * Male gives "his", Female gives "hers", and null or any other value gives "its". This is the
	 * standalone form, as in "the book is hers".
	 */
	public static String possessivePronoun(Gender gender) {
		String result = "its";
		if (gender != null) {
			if (gender.equals(Gender.Male)) {
				result = "his";
			} else {
				if (gender.equals(Gender.Female)) {
					result = "hers";
				}
			}
		}
		return result;
	}

	/**
	 * This is the adjective form used before a noun, so Female gives "her" rather than "hers".
	 * Null or any other gender gives "its".
	 */
	public static String possessiveAdjective(Gender gender) {
		String result = "its";
		if (gender != null) {
			if (gender.equals(Gender.Male)) {
				result = "his";
			} else {
				if (gender.equals(Gender.Female)) {
					result = "her";
				}
			}
		}
		return result;
	}

	/**
	 * Null or any gender other than Male or Female gives "it".
	 */
	public static String subjectPronoun(Gender gender) {
		String result = "it";
		if (gender != null) {
			if (gender.equals(Gender.Male)) {
				result = "he";
			} else {
				if (gender.equals(Gender.Female)) {
					result = "she";
				}
			}
		}
		return result;
	}

	/**
	 * Null or any gender other than Male or Female gives "it".
	 */
	public static String objectPronoun(Gender gender) {
		String result = "it";
		if (gender != null) {
			if (gender.equals(Gender.Male)) {
				result = "him";
			} else {
				if (gender.equals(Gender.Female)) {
					result = "her";
				}
			}
		}
		return result;
	}

	/**
	 * Picks a sentence randomly from fileName file containing a section of entries between START_section and END_section lines.
	 * Capitalization of aSection doesn't matter.
	 *
	 * @param fileName   the data file to get the entry from
	 * @param sectionName the tag name of the section to read the entries
	 * @return a sentence string read from the file randomly picked
	 */
	public static String pickStartEndEntry(String fileName, String sectionName) {
		// Upper-cased so that readStartEndSection matches the START_ and END_ markers against
		// upper-case text.
		String section = sectionName.toUpperCase(Locale.ENGLISH);
		// Now read aSection up to its closing tag and add to a list
		List entries = readStartEndSection(fileName, section);
		String entry = "";
		if (entries.isEmpty()) {
			Messages.showError("No entries in section " + section + " in data file");
		} else {
			entry = (String) entries.get(RandomUtils.nextInt(entries.size()));
			// The list is a fresh one built per call, so clearing it does not affect later picks.
			entries.clear(); // remove after choice done
		}
		// An empty section yields "" after the error is shown, so callers always get a non-null
		// string.
		return entry.trim(); // leading/trailing spaces usually not wanted
	}

	/**
	 * Picks a sentence from fileName file containing a section of aSection values between <TAG></TAG> randomly
	 * Format expected is text between <section> and </section>
	 * Capitalization of aSection doesn't matter.
	 *
	 * @param fileName   the data file to get the entry from
	 * @param sectionName the tag name of the section to read the entries
	 * @return a sentence string read from the file randomly picked
	 */
	public static String pickTaggedEntry(String fileName, String sectionName) {
		String section = sectionName.toUpperCase(Locale.ENGLISH);
		// Now read sectionName up to its closing tag and add to a list
		List entries = readTaggedSection(fileName, section);
		String entry = "";
		if (entries.isEmpty()) {
			Messages.showError("No entries in section " + section + " in data file");
		} else {
			entry = (String)entries.get(RandomUtils.nextInt(entries.size()));
			entries.clear(); // remove after choice done
		}
		return entry.trim(); // leading/trailing spaces usually not wanted
	}

	/**
	 * Read a section of file starting with <aSection> and ending with </aSection>.
	 *
	 * @param fileName   the data file to get the entry from
	 * @param aSection the tag name of the section to read the entries
	 * @return a List of strings that aren't commented out
	 */
	public static List<String> readTaggedSection(String fileName, String aSection) {
		String section = aSection.toUpperCase(Locale.ENGLISH);
		List<String> options = new ArrayList<>();
		try {
			BufferedReader fr = null;
			FileReader fReader;
			try {
				fReader = new FileReader(fileName);
				fr = new BufferedReader(fReader);
				String text;
				boolean done = false;
				// go through till we reach start of proper aSection <NOTEPAD_WORDS>
				while (!done) {
					text = fr.readLine();
					// The opening tag must begin at column 0 and is matched case-sensitively in
					// upper case. The closing tag, by contrast, is trimmed and compared
					// case-insensitively.
					if ((text == null) || (text.indexOf("<" + section.toUpperCase(Locale.ENGLISH) + ">") == 0)) {
						done = true;
					}
				}
				// and then read in <NOTEPAD_WORDS> optional single entry per line - skip comments beginning with '#'
				done = false;
				while (!done) {
					text = fr.readLine();
					// A CDATA end line "]]>" also ends the section. If the closing tag is missing,
					// reading runs to end of file.
					if ((text == null) || (text.equals("]]>")) ||
						(text.toUpperCase(Locale.ENGLISH)).trim().equals("</" + section.toUpperCase(Locale.ENGLISH).trim() + ">")) {
						done = true;
					} else {
						if (!text.trim().isEmpty()) {
							// A '#' is only a comment in column 0, and indented lines are kept
							// untrimmed. Blank lines are checked first so that charAt(0) never
							// runs on an empty string.
							if (text.charAt(0) != '#' && !text.equals("<![CDATA[")) {
								options.add(text);
							}
						}
					}
				}
			} catch (IOException ioe) {
				Messages.showError("File " + fileName + " is invalid. " + ioe);
			} finally {
				if (fr != null) {
					// A failure in close() escapes to the outer catch and is reported through
					// reportReadError. Entries read so far are still returned.
					fr.close();
				}
			}
		} catch (Exception e) {
			reportReadError(fileName, e);
		}
		return options;
	}

	/**
	 * Read a section of fileName starting with START_ASECTION and ending with END_aSection.
	 *
	 * @param fileName   the data file to get the entry from
	 * @param aSection the tag name of the section to read the entries
	 * @return a List of strings that aren't commented out
	 */
	public static List<String> readStartEndSection(String fileName, String aSection) {
		String section = aSection.toUpperCase(Locale.ENGLISH);
		List<String> options = new ArrayList<>();
		try {
			BufferedReader fr = null;
			FileReader fReader;
			try {
				fReader = new FileReader(fileName);
				fr = new BufferedReader(fReader);
				String text;
				boolean done = false;
				// go through till we reach the START_ line of the section
				while (!done) {
					text = fr.readLine();
					// START_ is case-sensitive and matches any line that merely begins with it.
					// "START_FOOBAR" therefore also opens section "FOO".
					if ((text == null) || (text.indexOf("START_" + section) == 0)) {
						done = true;
					}
				}
				// and then read in optional single entry per line up to the END_ line - skip comments beginning with '#'
				done = false;
				while (!done) {
					text = fr.readLine();
					if ((text == null)
						|| (text.toUpperCase(Locale.ENGLISH).trim().equals("END_" + section.toUpperCase(Locale.ENGLISH).trim()))) {
						done = true;
					} else {
						if (!text.trim().isEmpty()) {
							// A '#' is only a comment when it is in column 0; indented '#' lines
							// are kept.
							if (text.charAt(0) != '#') {
								options.add(text);
							}
						}
					}
				}
			} catch (IOException ioe) {
				Messages.showError("File " + fileName + " is invalid. " + ioe);
			} finally {
				if (fr != null) {
					fr.close();
				}
			}
		} catch (Exception e) {
			reportReadError(fileName, e);
		}
		return options;
	}

	/**
	 * True when some '>' appears after the first '<'. The text between them is not checked.
	 */
	public static boolean containsTag(String aText) {
		boolean result = false;
		int pos = aText.indexOf('<');
		if (pos >= 0) {
			if (aText.indexOf('>') > pos) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns the aText passed with first letter capitalized, and with a period at the end of it if one
	 * was not present, and with any quoted sentence between quotes capitalized.
	 *
	 * @param aText the aText to format
	 * @return the new aText formatted
	 */
	public static String formatText(String aText) {
		if (aText == null) {
			throw new IllegalArgumentException("Text is null");
		}
		String result = aText.trim();
		if (result.length() > 0) {
			result = TextUtils.upperCaseStart(result);
			// Only non-empty text gets the final period. Quoted capitalization and article fixing
			// run on the result either way.
			if (!result.endsWith(".") && !result.endsWith("?") && !result.endsWith("!")) {
				result += ".";
			}
		}
		// This runs after the period is appended, so a closing quote at the end is no longer the
		// last character.
		result = capitalizeQuoted(result);
		result = fixArticles(result);
		return result;
	}

	/**
	 * Returns a tag in aText if tag exists or null if not.
	 * For example "<TAG> is a tag.".
	 *
	 * @param aText search for the tag in this string
	 * @return tag if found or null if none found
	 */
	public static String extractTag(String aText) {
		String result = null;
		if (containsTag(aText)) {
			int posLeft = aText.indexOf('<');
			int posRight = aText.indexOf('>');
			// This uses the first '>' in the text. A '>' that comes before the first '<' gives
			// null even when containsTag is true.
			if ((posLeft >= 0) && (posRight >= 0) && (posRight > posLeft)) {
				result = aText.substring(posLeft, posRight + 1);
			}
		}
		return result;
	}

	/**
	 * Get the kind of pronoun passed in - one of enum PronounType
	 *
	 * @param aTag the pronoun tag string
	 * @return the kind of pronoun tag it is or PronounType.invalid if not proper pronoun tag
	 */
	public static PronounType tagKind(String aTag) {
		PronounType result;
		String text = aTag.toUpperCase(Locale.ENGLISH);
		// need at least "<H..>"
		if ((text.length() >= 3) && (text.charAt(0) == '<') && text.endsWith(">")) {
			if (text.equals("<|>")) {
				result = PronounType.invalid;
			} else {
				if (text.contains("|")) {
					result = PronounType.multiple;
				} else {
					if (text.equals("<HESHEIT>")) {
						result = PronounType.heSheIt;
					} else {
						if (text.equals("<HIMHERIT>")) {
							result = PronounType.himHerIt;
						} else {
							if (text.equals("<HISHERITS>")) {
								result = PronounType.hisHerIts;
							} else {
								if (text.equals("<HISHERSITS>")) {
									result = PronounType.hisHersIts;
								} else {
									if (text.startsWith("<C") && Character.isDigit(text.charAt(2))) {
										result = PronounType.character;
									} else {
										if (text.startsWith("<E") && Character.isDigit(text.charAt(2))) {
											result = PronounType.event;
										} else {
											if (text.startsWith("<L") && Character.isDigit(text.charAt(2))) {
												result = PronounType.location;
											} else {
												// any other tag, such as <F1>
												result = PronounType.section;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} else {
			result = PronounType.invalid;
		}
		return result;
	}

	// a tag like <BOY|MAN|CHILD> for random selection
	public static String pickMultipleTagOption(String tag) {
		List<String> items = splitMultipleTag(tag);
		if ((items != null) && !items.isEmpty()) {
			return items.get(RandomUtils.nextInt(items.size()));
		} else {
			throw new IllegalArgumentException("Tag '" + tag + "' does not have list");
		}
	}

	/**
	 * Fix the a, an usage in text. Checks for a or an followed by any whitespace followed by vowel at beginning of next word.
	 * But it misses words with an initial u that are for some reason pronounced like 'you'
	 * So it must be post-processed to remove any "an unibrow" and "an uniform" and "an universe" etc
	 * from a pair of strings that include words ENDING in a linked to beginning of the next word. But "an umbrella is fine.
	 *
	 * @param text the string containing a or an to be fixed
	 * @return the string with a or an fixed
	 */
	public static String fixArticles(String text) {
		String result = text;
		// quick check
		if ((result != null) && (result.length() > 2)) {
			Pattern p = Pattern.compile("([\\W][a])(\\s+[aeiou])", Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(" " + result);
			StringBuffer sb = new StringBuffer(1024);
			while (m.find()) {
				// Group 1 includes the preceding non-word character, so the character is kept in
				// place.
				m.appendReplacement(sb, m.group(1) + "n" + m.group(2));
			}
			m.appendTail(sb);
			// Drops the space that was prepended for matching at the start.
			result = sb.toString().substring(1);
			// fiddle with uni-words to correct but could have words that get dropped here
			result = result.replace("an unibrow", "a unibrow");
			result = result.replace("an uniform", "a uniform");
			result = result.replace("an unicorn", "a unicorn");
			result = result.replace("an university", "a university");
			result = result.replace("an universe", "a universe");
			result = result.replace("an unique", "a unique");
			result = result.replace("an uni-", "a uni-");
			result = result.replace("An unibrow", "A unibrow");
			result = result.replace("An uniform", "A uniform");
			result = result.replace("An unicorn", "A unicorn");
			result = result.replace("An university", "A university");
			result = result.replace("An universe", "A universe");
			result = result.replace("An unique", "A unique");
			result = result.replace("An uni-", "A uni-");
		}
		return result;
	}

	/**
	 * Used for any non-IOException failure, including the exception thrown when closing the
	 * reader.
	 */
	private static void reportReadError(String fileName, Exception e) {
		Messages.showError("Problem reading information from " + fileName + " " + e);
	}

	/**
	 * Decide if given tag is a random multiple option tag. Must start and end with <>
	 *
	 * @param tag <something> or something with or without the <> around
	 * @return true if a random multiple options tag
	 */
	private static boolean isMultipleTag(String tag) {
		boolean result = false;
		// The minimum length of 4 rejects "<|>" as well as shorter strings.
		if ((tag != null) && (tag.length() > 3)) {
			if (tag.charAt(0) != '<') {
				return false;
			}
			if (!tag.endsWith(">")) {
				return false;
			}
			result = tag.indexOf('|') >= 0;
		}
		return result;
	}

	// split tag of format <OPTION1|otheroption> into list of options
	protected static List<String> splitMultipleTag(String tag) {
		if (isMultipleTag(tag)) {
			List<String> result = new ArrayList<>();
			String text = tag.substring(1, tag.length() - 1);
			// StringTokenizer skips empty tokens, so "<A||B>" yields only A and B, and "<|A>"
			// yields just A.
			StringTokenizer st = new StringTokenizer(text, "|");
			while (st.hasMoreTokens()) {
				result.add(st.nextToken());
			}
			return result;
		} else {
			throw new IllegalArgumentException("Tag \'" + tag + "\' is not a valid multiple tag.");
		}
	}

}
