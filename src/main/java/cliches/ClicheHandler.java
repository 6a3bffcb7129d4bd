package cliches;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import match.PositionMatch;

import message.Messages;

/**
 * Finds clichés in a text. The cliché file is UTF-8 text with one cliché a line; blank lines and
 * lines starting with '#' are skipped. A cliché matches as whole words, ignoring case, with any
 * white space between its words.
 */
public class ClicheHandler {

	public ClicheHandler() {
	}

	/**
	 * Read the clichés from a file.
	 *
	 * @param fileName the cliché file
	 * @return the clichés in file order; empty, after an error message, if the file cannot be read
	 */
	public List<String> getCliches(String fileName) {
		List<String> result = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(Paths.get(fileName), StandardCharsets.UTF_8)) {
				String cliche = line.trim();
				if (!cliche.isEmpty() && !cliche.startsWith("#")) {
					result.add(cliche);
				}
			}
		} catch (IOException ex) {
			Messages.showError("Cannot read cliches file '" + fileName + "'\n\n" + ex);
		}
		return result;
	}

	/**
	 * Find each use of each cliché in the text.
	 *
	 * @param cliches the clichés to look for
	 * @param text the text to search
	 * @return the matches in text order, each with the text as written and its offset
	 */
	public List<PositionMatch> getMatches(List<String> cliches, String text) {
		List<PositionMatch> result = new ArrayList<>();
		// Null text gives no matches.
		if (text == null) {
			return result;
		}
		for (String cliche : cliches) {
			Matcher matcher = toPattern(cliche).matcher(text);
			while (matcher.find()) {
				result.add(new PositionMatch(matcher.group(), matcher.start()));
			}
		}
		// Matches are gathered cliché by cliché, so they are sorted by offset. The sort is stable,
		// so finds at one offset keep cliché order.
		result.sort(Comparator.comparingInt(PositionMatch::getLocation));
		return result;
	}

	private static Pattern toPattern(String cliche) {
		// A letter or digit just before or after the cliché would make it part of a longer word,
		// so such finds are skipped. Start and end of text count as boundaries.
		StringBuilder regex = new StringBuilder("(?<![\\p{L}\\p{N}])");
		// Lines are trimmed when read, so split gives no empty first word. Any run of white space
		// in the text matches each gap, e.g. "at the" followed by a newline and "end".
		String[] words = cliche.split("\\s+");
		for (int i = 0; i < words.length; i++) {
			if (i > 0) {
				regex.append("\\s+");
			}
			// Quoting keeps punctuation such as '.' or '?' literal.
			regex.append(Pattern.quote(words[i]));
		}
		regex.append("(?![\\p{L}\\p{N}])");
		// UNICODE_CASE folds case beyond ASCII, e.g. for accented letters.
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}
}
