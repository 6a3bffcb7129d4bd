package text;

import java.awt.Canvas;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Text helpers: case changes, counting, word scanning, line wrapping, typographic clean-up and
 * the clipboard.
 */
public final class TextUtils {

	/** Line break used inside texts built by the program. */
	public static final String NEW_LINE = "\n";

	/**
	 * Each of these characters gets a backslash in makeTextOkForRegexp.
	 */
	private static final String REGEX_SPECIAL = "\\^$.|?*+()[]{}";

	/** Text last put on the program's own clipboard, with any markup. */
	private static String localClipboard = "";

	/** True while the system clipboard holds what addToSystemClipboard put there. */
	private static boolean ownsSystemClipboard = false;

	/**
	 * Called when another program takes the system clipboard, so winOwnsSystemClipBoard turns
	 * false and the local copy with markup is no longer pasted.
	 */
	private static final ClipboardOwner CLIPBOARD_OWNER = new ClipboardOwner() {
		@Override
		public void lostOwnership(Clipboard clipboard, Transferable contents) {
			ownsSystemClipboard = false;
		}
	};

	private TextUtils() {
	}

	// ------------------------------------------------------------------
	// Tests
	// ------------------------------------------------------------------

	/** @return true if the text is not null and not blank */
	public static boolean valid(String text) {
		return text != null && !text.trim().isEmpty();
	}

	public static boolean startsUpperCase(String text) {
		return text != null && !text.isEmpty() && Character.isUpperCase(text.charAt(0));
	}

	/**
	 * A web address is valid when it parses as a URL with a host; "www.example.com" counts, as
	 * "http://" is added to addresses without a scheme. mailto: and file: addresses are accepted
	 * as they are.
	 */
	public static boolean validURL(String url) {
		// A space inside the address rejects it; spaces at either end are trimmed off.
		if (!valid(url) || url.trim().contains(" ")) {
			return false;
		}
		String text = url.trim();
		String lower = text.toLowerCase(Locale.ENGLISH);
		if (lower.startsWith("mailto:")) {
			// At least one character must come between "mailto:" and '@': in "mailto:@x" the '@'
			// is at 7 and fails.
			return text.indexOf('@') > 7;
		}
		if (lower.startsWith("file:")) {
			// At least one character must follow "file:".
			return text.length() > 5;
		}
		if (!lower.matches("^[a-z][a-z0-9+.-]*://.*")) {
			text = "http://" + text;
		}
		try {
			URI uri = new URI(text);
			String host = uri.getHost();
			if (host == null || host.isEmpty()) {
				return false;
			}
			// Throws for a scheme with no URL handler; that is caught below and gives false.
			uri.toURL();
			// A bare name such as "intranet" is refused; only hosts with a dot, and localhost,
			// pass.
			return host.contains(".") || host.equalsIgnoreCase("localhost");
		} catch (URISyntaxException | IllegalArgumentException | java.net.MalformedURLException ex) {
			return false;
		}
	}

	// ------------------------------------------------------------------
	// Case
	// ------------------------------------------------------------------

	/** @return the text with its first character in upper case; null and "" are returned as is */
	public static String upperCaseStart(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		// Locale.ENGLISH gives the same result whatever the system locale (no Turkish dotted i).
		return text.substring(0, 1).toUpperCase(Locale.ENGLISH) + text.substring(1);
	}

	/** @return the text with its first character in lower case */
	public static String lowerCaseStart(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		return text.substring(0, 1).toLowerCase(Locale.ENGLISH) + text.substring(1);
	}

	/** @return "First letter upper case, the rest lower case" */
	public static String getSentenceCase(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		// The whole text goes to lower case first: "HELLO World" gives "Hello world".
		return upperCaseStart(text.toLowerCase(Locale.ENGLISH));
	}

	/**
	 * @return the text with the first letter of each word in upper case ("word count" gives
	 *         "Word Count"); other letters are left as they are
	 */
	public static String titleCase(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		StringBuilder result = new StringBuilder(text.length());
		boolean wordStart = true;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// Only white space starts a new word: "o'neil-smith" gives "O'neil-smith".
			if (Character.isWhitespace(ch)) {
				wordStart = true;
				result.append(ch);
			} else {
				result.append(wordStart ? Character.toUpperCase(ch) : ch);
				wordStart = false;
			}
		}
		return result.toString();
	}

	/** @return only the letters and digits of the text, in lower case */
	public static String getLowerCaseAlphaNumericText(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder result = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (Character.isLetterOrDigit(ch)) {
				result.append(Character.toLowerCase(ch));
			}
		}
		return result.toString();
	}

	// ------------------------------------------------------------------
	// Counting and numbers
	// ------------------------------------------------------------------

	/** @return the number of words (runs of characters between white space); 0 for null */
	public static int getWordCount(String text) {
		if (text == null) {
			return 0;
		}
		String trimmed = text.trim();
		if (trimmed.isEmpty()) {
			return 0;
		}
		// Trimmed first, so leading white space does not make an empty first word: " a b" gives 2.
		return trimmed.split("\\s+").length;
	}

	/**
	 * @return the number of sentences: runs of text ended by '.', '!' or '?', plus a last
	 *         sentence without an end mark
	 */
	public static int getSentenceCount(String text) {
		if (!valid(text)) {
			return 0;
		}
		int count = 0;
		// A run of marks splits once, so "Wait!?" is one sentence; parts with no words, such as
		// the gap in "Hi. . Bye", are not counted.
		for (String part : text.split("[.!?]+")) {
			if (getWordCount(part) > 0) {
				count++;
			}
		}
		return count;
	}

	/** @return the number with thousands separators, e.g. 12345 gives "12,345" */
	public static String formatNumberString(long number) {
		// Locale.ENGLISH keeps the separator a comma whatever the system locale.
		return NumberFormat.getIntegerInstance(Locale.ENGLISH).format(number);
	}

	// ------------------------------------------------------------------
	// Lines and words
	// ------------------------------------------------------------------

	/** @return the text without line feeds or carriage returns at its end */
	public static String removeTrailingLineFeeds(String text) {
		if (text == null) {
			return null;
		}
		int end = text.length();
		// Only \n and \r are removed; trailing spaces stay.
		while (end > 0 && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
			end--;
		}
		return text.substring(0, end);
	}

	/** @return the lines of the text, split at "\r\n", "\n" or "\r" */
	public static List<String> getTextLines(String text) {
		if (text == null) {
			return new ArrayList<>();
		}
		// "\r\n" comes first in the alternation, so a Windows line break splits once, not twice.
		// The -1 limit keeps trailing empty lines: "a\n" gives ["a", ""].
		return new ArrayList<>(Arrays.asList(text.split("\r\n|\r|\n", -1)));
	}

	/**
	 * @return the index of the first word character at or after position, or text.length()
	 *         when there is none
	 */
	public static int getNextWordStart(String text, int position) {
		if (text == null) {
			return 0;
		}
		// A negative position starts the search at 0.
		int index = Math.max(0, position);
		while (index < text.length() && !isWordCharacter(text, index)) {
			index++;
		}
		return index;
	}

	/**
	 * @return the word that starts at or after position (letters, digits and apostrophes or
	 *         hyphens inside a word), or "" when there is none
	 */
	public static String getNextWord(String text, int position) {
		if (text == null) {
			return "";
		}
		int start = getNextWordStart(text, position);
		int end = start;
		while (end < text.length() && isWordCharacter(text, end)) {
			end++;
		}
		// start can equal the text length, which gives "".
		return text.substring(start, end);
	}

	private static boolean isWordCharacter(String text, int index) {
		char ch = text.charAt(index);
		if (Character.isLetterOrDigit(ch)) {
			return true;
		}
		// So a leading or trailing mark, as in "'tis" or "end-", is not part of the word.
		if (ch == '\'' || ch == '\u2019' || ch == '-') {
			// only inside a word: "don't", "re-enter"
			return index > 0 && index + 1 < text.length()
					&& Character.isLetterOrDigit(text.charAt(index - 1))
					&& Character.isLetterOrDigit(text.charAt(index + 1));
		}
		return false;
	}

	/**
	 * @return true if the text is no wider than maxPixels in the given metrics
	 */
	public static boolean lineFits(String text, double maxPixels, FontMetrics metrics) {
		if (text == null || metrics == null) {
			// Nothing can be measured without metrics, so the text is taken to fit.
			return true;
		}
		return metrics.stringWidth(text) <= maxPixels;
	}

	/**
	 * Wraps the text at word boundaries into lines no wider than width pixels in the font.
	 *
	 * @return exactly lineCount lines: unused lines are "" and text that does not fit is cut,
	 *         the last shown line then ending in "..."
	 */
	public static List<String> getFormattedText(String text, int lineCount, int width, Font font) {
		List<String> result = new ArrayList<>();
		FontMetrics metrics = getMetrics(font);
		List<String> words = new ArrayList<>();
		if (text != null) {
			// Null or blank text gives no words; empty pieces from split are skipped below.
			for (String word : text.trim().split("\\s+")) {
				if (!word.isEmpty()) {
					words.add(word);
				}
			}
		}
		StringBuilder line = new StringBuilder();
		int index = 0;
		while (index < words.size() && result.size() < lineCount) {
			String word = words.get(index);
			String candidate = (line.length() == 0) ? word : line + " " + word;
			// A word alone on a line is always taken, even when wider than width, so an over-long
			// word cannot stall the loop.
			if (line.length() == 0 || lineFits(candidate, width, metrics)) {
				line.setLength(0);
				line.append(candidate);
				index++;
			} else {
				// The word is not consumed here; the next pass starts the new line with it.
				result.add(line.toString());
				line.setLength(0);
			}
		}
		// The last partial line is added only while a line slot is left.
		if (line.length() > 0 && result.size() < lineCount) {
			result.add(line.toString());
		}
		// Words left over mean the text was cut; "..." is added to the last shown line without
		// measuring it again. lineCount 0 gives an empty list.
		if (index < words.size() && !result.isEmpty()) {
			String last = result.get(result.size() - 1) + "...";
			result.set(result.size() - 1, last);
		}
		while (result.size() < lineCount) {
			result.add("");
		}
		return result;
	}

	private static FontMetrics getMetrics(Font font) {
		Font used = (font == null) ? new Font(Font.SANS_SERIF, Font.PLAIN, 12) : font;
		// The Canvas is never shown; it only supplies metrics. No font means 12 point sans-serif.
		return new Canvas().getFontMetrics(used);
	}

	// ------------------------------------------------------------------
	// Conversions
	// ------------------------------------------------------------------

	/**
	 * @return the text with every regular-expression character escaped, so that a pattern made
	 *         from it matches the text literally
	 */
	public static String makeTextOkForRegexp(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder result = new StringBuilder(text.length() * 2);
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			// "a.b" gives "a\.b". Letters are never escaped, so no escape such as \d can appear.
			if (REGEX_SPECIAL.indexOf(ch) >= 0) {
				result.append('\\');
			}
			result.append(ch);
		}
		return result.toString();
	}

	/** @return the text with \ / : * ? " &lt; &gt; | replaced by '_' */
	public static String replaceInvalidFileNameCharacters(String text) {
		if (text == null) {
			return "";
		}
		// "a/b:c" gives "a_b_c".
		return text.replaceAll("[\\\\/:*?\"<>|]", "_");
	}

	/** Two hyphens standing alone ("--") become an en dash. */
	public static String convertTwoDashesToEnDash(String text) {
		if (text == null) {
			return null;
		}
		// The look-arounds skip longer runs, so "---" is left for convertThreeDashesToEmDash and
		// "----" stays as it is; the two conversions can run in either order.
		return text.replaceAll("(?<!-)--(?!-)", "\u2013");
	}

	/** Three hyphens standing alone ("---") become an em dash. */
	public static String convertThreeDashesToEmDash(String text) {
		if (text == null) {
			return null;
		}
		// Runs of four or more hyphens stay as they are.
		return text.replaceAll("(?<!-)---(?!-)", "\u2014");
	}

	/** Three full stops standing alone ("...") become an ellipsis character. */
	public static String convertEllipsis(String text) {
		if (text == null) {
			return null;
		}
		// "...." stays as four full stops.
		return text.replaceAll("(?<!\\.)\\.\\.\\.(?!\\.)", "\u2026");
	}

	// ------------------------------------------------------------------
	// Clipboard
	// ------------------------------------------------------------------

	/**
	 * Puts plain text on the system clipboard; the program then owns the clipboard until another
	 * program replaces its contents.
	 */
	public static void addToSystemClipboard(String text) {
		// Headless there is no system clipboard, and ownsSystemClipboard is left as it was.
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		try {
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(new StringSelection(text == null ? "" : text), CLIPBOARD_OWNER);
			ownsSystemClipboard = true;
		} catch (IllegalStateException ex) {
			ownsSystemClipboard = false;
		}
	}

	/** Keeps the text (with its markup) on the program's own clipboard. */
	public static void addToLocalClipboard(String text) {
		// null is stored as "", so getFromLocalClipboard never returns null.
		localClipboard = (text == null) ? "" : text;
	}

	public static String getFromLocalClipboard() {
		return localClipboard;
	}

	/**
	 * @return true while the system clipboard still holds the text this program put there, so
	 *         the local copy with markup can be pasted instead
	 */
	public static boolean winOwnsSystemClipBoard() {
		return ownsSystemClipboard;
	}
}
