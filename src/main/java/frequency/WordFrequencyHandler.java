package frequency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Counts the words of a text. Words are compared ignoring case; each is shown in the form used
 * most often ("the" rather than "The" when the word mostly starts no sentence).
 */
public class WordFrequencyHandler {

	/**
	 * A word: letters or digits, with apostrophes or hyphens inside ("don't", "well-known").
	 */
	private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}]+(?:['’-][\\p{L}\\p{N}]+)*");

	public WordFrequencyHandler() {
	}

	/**
	 * Count the words of a text.
	 *
	 * @param text plain text, may be null
	 * @return a new modifiable list, the most used word first; words used equally often keep the
	 *         order of their first use
	 */
	public List<WordFrequency> getFrequencies(String text) {
		// Keyed by the lower-case word; LinkedHashMap keeps first use order, which the stable sort
		// below relies on.
		Map<String, Map<String, Integer>> forms = new LinkedHashMap<>();
		if (text != null) {
			Matcher matcher = WORD.matcher(text);
			while (matcher.find()) {
				// Curly apostrophes become straight ones, so "don’t" and "don't" count as one
				// form.
				String word = matcher.group().replace('’', '\'');
				// Locale.ROOT keeps grouping independent of the default locale.
				forms.computeIfAbsent(word.toLowerCase(Locale.ROOT), k -> new HashMap<>())
						.merge(word, 1, Integer::sum);
			}
		}
		List<WordFrequency> result = new ArrayList<>(forms.size());
		for (Map<String, Integer> wordForms : forms.values()) {
			int total = 0;
			String shown = null;
			int shownCount = 0;
			for (Map.Entry<String, Integer> form : wordForms.entrySet()) {
				total += form.getValue();
				// Counts are at least 1, so the first form always wins on '>' and shown is never
				// null at compareTo; equal counts go to the greater String, e.g. "The" 2 and "the"
				// 2 give "the".
				if (form.getValue() > shownCount
						|| (form.getValue() == shownCount && form.getKey().compareTo(shown) > 0)) {
					shown = form.getKey();
					shownCount = form.getValue();
				}
			}
			result.add(new WordFrequency(shown, total));
		}
		// A stable sort keeps words of equal count in the order of first use
		result.sort((a, b) -> Integer.compare(b.getCount(), a.getCount()));
		return result;
	}
}
