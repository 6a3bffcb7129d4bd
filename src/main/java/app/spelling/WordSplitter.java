/*
 * Splits text into SpellingWord objects, each holding its start index in the input. prepareText
 * builds a copy of the same length where inner hyphens become word characters and other hyphens
 * and some quotes become spaces. splitWords finds word bounds in that copy but copies the
 * characters from the original input. Apostrophes inside a word do not end it.
 */
package app.spelling;

import java.util.ArrayList;
import java.util.List;

import text.SmartQuotes;

/**
 * Splits words on whitespace, punctuation and
 * similar bits and bobs.
 */

public class WordSplitter {

    public List<SpellingWord> splitWords(String input) {
        final String str = prepareText(input);
        final List<SpellingWord> words = new ArrayList<>();
        // Blank input gives an empty list before any scanning.
        if (str.trim().isEmpty()) {
            return words;
        }
        boolean isWord = false;
        StringBuilder wordBuild = new StringBuilder(128);
        SpellingWord wTest = new SpellingWord("", 0);
        for (int i = 0; i < str.length(); i++) {
            final char ch = str.charAt(i);

            if (!isWord && isWordChar(ch)) {
                wTest.setPosition(i);
                isWord = true;
            }
            if (isWord) {
                // This reads from input, not str, which only works because prepareText writes one
                // char for each input char; for "well-known" str holds "wellXknown", but the word
                // text stays "well-known".
                wordBuild.append(input.charAt(i));
                wTest.setText(wordBuild.toString());
            }

            // A word ends when the next char is not a letter, digit or apostrophe, so "don't stop"
            // gives "don't" at 0 and "stop" at 6.
            if (i + 1 < str.length() && isWord && isWordBreak(str.charAt(i + 1))) {
                if (wTest.hasContent()) {
                    words.add(wTest);
                }
                wTest = new SpellingWord("", 0);
                isWord = false;
                wordBuild.delete(0, wordBuild.length());
            }
        }
        // Adds a word that runs to the end of the input, which the look-ahead check never closes.
        if (wTest.hasContent()) {
            words.add(wTest);
        }
        return words;
    }

    private boolean isWordChar(char ch) {
        return Character.isLetterOrDigit(ch) || ch == '-';
    }

    private boolean isWordBreak(char ch) {
        return ch != '\'' && !Character.isLetterOrDigit(ch);
    }

    /**
     * Create a processable string before
     * splitting.
     * @param input the input string.
     * @return the processable string.
     */
    private String prepareText(String input) {
        final StringBuilder sb = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);

            // The first and last chars skip the checks below, which read i-1 and i+1.
            if (i == 0 || i == input.length() - 1) {
                if (ch == '-') {
                    sb.append(" ");
                }
                else {
                    sb.append(ch);
                }
                continue;
            }
            if (ch == '-') {
                if (isInnerHyphen(input, i)) {
                    sb.append("X");
                }
                else {
                    sb.append(" ");
                }
            }
            else if (SmartQuotes.isSingleQuote(ch)) {
                // A quote that follows a char that is not a letter or digit becomes a space;
                // otherwise it is kept as a plain apostrophe.
                if (!Character.isLetterOrDigit(input.charAt(i - 1))) {
                    sb.append(' ');
                }
                else {
                    ch = '\'';
                    sb.append(ch);
                }
            }
            else {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    private boolean isInnerHyphen(String input, int i) {
        return Character.isLetterOrDigit(input.charAt(i - 1)) && Character.isLetterOrDigit(input.charAt(i + 1));
    }

}
