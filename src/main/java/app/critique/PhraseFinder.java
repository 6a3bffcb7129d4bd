package app.critique;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import repeat.Phrase;

/**
 * Finds the words and phrases the critiques report. Every result holds the text as written and
 * its offset in the text searched.
 */
final class PhraseFinder {

    /**
     * Words shorter than this are too common to count as repeated words.
     */
    private static final int SHORTEST_REPEATED_WORD = 4;

    /**
     * Filler words and phrases that rarely add meaning.
     */
    private static final String[] PADDING = {
        "actually", "absolutely", "basically", "certainly", "completely", "definitely", "really",
        "very", "just", "quite", "rather", "somewhat", "simply", "totally", "truly", "literally",
        "pretty much", "kind of", "sort of", "in order to", "the fact that", "all of a sudden",
        "began to", "started to", "seemed to", "at this point in time", "needless to say",
        "as a matter of fact", "for all intents and purposes", "it goes without saying"
    };

    /**
     * A word starts with a letter or digit and may go on with letters, digits, straight or curly
     * apostrophes and hyphens, so "don't" and "well-known" are one word each.
     */
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}][\\p{L}\\p{N}'\u2019-]*");

    private PhraseFinder() {
    }

    /**
     * A word of four or more letters is reported each time it comes again within the given number
     * of words of its last use.
     *
     * @param text text to search.
     * @param window number of words within which a repeat counts.
     * @return the repeats in text order.
     */
    static List<Phrase> findRepeatedWords(String text, int window) {
        List<Phrase> result = new ArrayList<>();
        Map<String, Integer> lastSeen = new HashMap<>();
        Matcher matcher = WORD.matcher(text);
        // Every word counts towards the window, short ones too, so the window is a distance in
        // words of the text.
        int index = 0;
        while (matcher.find()) {
            String word = matcher.group();
            if (word.length() >= SHORTEST_REPEATED_WORD) {
                String key = word.toLowerCase(Locale.ROOT);
                Integer last = lastSeen.get(key);
                // For example, with a window of 10, "river" at word 3 and again at word 12 is
                // reported, since 12 - 3 = 9; the first use is never reported.
                if (last != null && index - last <= window) {
                    result.add(new Phrase(word, matcher.start()));
                }
                // The latest use is stored, so the window is measured from the previous use, not
                // the first.
                lastSeen.put(key, index);
            }
            index++;
        }
        return result;
    }

    /**
     * A run of the given number of words is reported at each use after its first, wherever it is
     * in the text; case and the punctuation between the words do not matter.
     *
     * @param text text to search.
     * @param length number of words in a phrase.
     * @return the repeats in text order.
     */
    static List<Phrase> findRepeatedPhrases(String text, int length) {
        List<Phrase> result = new ArrayList<>();
        List<int[]> spans = new ArrayList<>();
        List<String> words = new ArrayList<>();
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            spans.add(new int[]{matcher.start(), matcher.end()});
            words.add(matcher.group().toLowerCase(Locale.ROOT));
        }
        Map<String, Integer> seen = new HashMap<>();
        // A text with fewer words than the phrase length gives no runs and no results.
        for (int i = 0; i + length <= words.size(); i++) {
            String key = String.join(" ", words.subList(i, i + length));
            Integer first = seen.get(key);
            if (first == null) {
                seen.put(key, i);
            } else if (i >= first + length) {
                // Overlapping runs, as in "very very very", are one repeat, not several.
                int start = spans.get(i)[0];
                int end = spans.get(i + length - 1)[1];
                // The phrase is cut from the text, so it keeps the case and punctuation as
                // written.
                result.add(new Phrase(text.substring(start, end), start));
                // The reported use becomes the reference, so a later repeat must not overlap it
                // either.
                seen.put(key, i);
            }
        }
        return result;
    }

    /**
     * @param text text to search.
     * @return each use of a padding word or phrase, in text order.
     */
    static List<Phrase> findPadding(String text) {
        List<Phrase> result = new ArrayList<>();
        for (String padding : PADDING) {
            // The entries hold no regex metacharacters, so they go in unquoted; a space matches
            // any run of white space, line breaks included, and the lookarounds keep "very" from
            // matching inside "every".
            Pattern pattern = Pattern.compile("(?<![\\p{L}\\p{N}])" + padding.replace(" ", "\\s+")
                    + "(?![\\p{L}\\p{N}])", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                result.add(new Phrase(matcher.group(), matcher.start()));
            }
        }
        // Matches are collected entry by entry, so they are sorted to come out in text order.
        sortByLocation(result);
        return result;
    }

    static void sortByLocation(List<Phrase> phrases) {
        // The sort is stable, so results at the same offset keep their order.
        phrases.sort(Comparator.comparingInt(Phrase::getLocation));
    }
}
