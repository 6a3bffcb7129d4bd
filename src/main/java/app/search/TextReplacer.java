package app.search;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import message.Messages;

import text.TextUtils;

/**
 * Finds and replaces text in plain strings and JTextComponents.
 *
 * @see java.util.regex.Pattern
 * @see java.util.regex.Matcher
 */
public class TextReplacer extends TextFinder {

    private String replacement = null;

    public void setReplacement(String replacement) {
        if (replacement == null) {
            throw new IllegalArgumentException("Replacement is null");
        }
        this.replacement = replacement;
    }

    public String getReplacement() {
        return replacement;
    }

    /**
     * Replaces all occurrences of the target string in the current text.
     *
     * @return Number of occurrences replaced
     * @throws IllegalArgumentException if text, replacement or target is not set
     */
    public int replaceAllInText() {

        // All three values must be set before counting; any null throws IllegalArgumentException.
        int count = 0;
        if (getText() == null) {
            throw new IllegalArgumentException("text is null. Call setText() first.");
        }
        if (getReplacement() == null) {
            throw new IllegalArgumentException("Replacement is null. Call setReplacement() first.");
        }
        if (getTarget() == null) {
            throw new IllegalArgumentException("Target is null. Call setTarget() first.");
        }

        String regexpTarget;
        if (isWholeWords()) {
            String cleanTarget = TextUtils.makeTextOkForRegexp(getTarget());
            regexpTarget = toWordBoundaryPattern(cleanTarget);
        } else {
            regexpTarget = TextUtils.makeTextOkForRegexp(getTarget());
        }
        // The target is made regex-ready first, so its characters match literally; matchCase only
        // adds or drops CASE_INSENSITIVE.
        Pattern p = Pattern.compile(regexpTarget,
                isMatchCase() ? Pattern.MULTILINE : Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(getText());
        int startIndex = 0;
        while (m.find(startIndex)) {
            // The search resumes one character past each match start, so overlapping matches are
            // counted. For target "aa" in "aaa", count is 2, but replaceAll replaces only one.
            startIndex = m.start() + 1;
            count++;
        }

        // quoteReplacement keeps $ and \ in the replacement literal.
        setText(m.replaceAll(Matcher.quoteReplacement(getReplacement())));
        return count;
    }

    /**
     * Replaces all occurrences of the target string in the text component's
     * document.
     *
     * @return Number of occurrences replaced
     */
    public int replaceInTextComponent(JTextComponent tc) {

        int count = 0;
        int index = 0;
        String find = getTarget();
        String replace = getReplacement();
        try {
            // Carriage returns are removed so that offsets found in the string line up with
            // document offsets.
            setText(tc.getText().replace("\r", ""));
            setLocation(0);
            while (index >= 0) {
                // The document is re-read after each edit so the next search sees the replacements
                // already made.
                index = findFrom(tc.getText().replace("\r", ""), index);
                if (index >= 0) {
                    // The match is removed by the target's length, which assumes the match is
                    // exactly as long as the target.
                    tc.getDocument().remove(index, find.length());
                    tc.getDocument().insertString(index, replace, null);
                    // Continue past the inserted replacement
                    index += replace.length();
                    count++;
                }
            }
        } catch (BadLocationException ex) {
            // If a bad offset is hit, the error is shown and the count so far is returned.
            Messages.showError("Failed to replace word at " + index + " " + ex);
        }

        return count;
    }
}
