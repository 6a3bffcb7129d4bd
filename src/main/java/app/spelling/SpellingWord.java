package app.spelling;

import text.SmartQuotes;

/**
 * A word that needs to be checked.
 */
public final class SpellingWord {

    private int position;
    private String text;

    /**
     * Create a spelling word.
     * @param text the text to check.
     * @param position the position in the original text.
     */
    public SpellingWord(String text, int position) {
        setText(text);
        setPosition(position);
    }

    /**
     * @return the position of the first char
     * of this word within the document.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Set the word position.
     * @param position the start position.
     */
    protected void setPosition(int position) {
        this.position = position;
    }

    /**
     * @return the text with smart quotes replaced, trailing
     * apostrophes and a trailing possessive "'s" removed.
     */
    public String getText() {
        // Normalizes on every call and leaves the stored text unchanged, so hasContent tests the
        // raw text.
        return normalizeText(text);
    }

    private String normalizeText(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (SmartQuotes.isSingleQuote(ch)) {
                sb.append('\'');
            }
            else {
                sb.append(ch);
            }
        }
        text = sb.toString();

        // Strips every trailing apostrophe, so "dogs''" becomes "dogs".
        while (endsWithApostrophe(text)) {
            text = text.substring(0, text.length() - 1);
        }

        // Only one possessive suffix is removed, after the apostrophes are stripped: "John's'"
        // becomes "John's" and then "John".
        if (text.endsWith("'s") || text.endsWith("'S")) {
            text = text.substring(0, text.length() - 2);
        }

        return text;
    }

    protected void setText(String text) {
        this.text = text;
    }

    private boolean endsWithApostrophe(String word) {
        return word.length() > 0 && word.endsWith("'");
    }

    public boolean hasContent() {
        // Throws if the text is null. A word made only of whitespace counts as empty.
        return text.trim().length() > 0;
    }
}
