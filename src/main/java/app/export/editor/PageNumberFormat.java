/*
 * Maps page-number styles to their format text and back.
 */
package app.export.editor;

import java.util.Locale;

public enum PageNumberFormat {
    ROMAN("\\* roman"),
    ARABIC("\\* arabic");

    private final String text;

    PageNumberFormat(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Lowercases and trims before comparing, so "\* Roman " gives ROMAN. Null, empty or any other
     * text gives ARABIC.
     */
    public static PageNumberFormat fromText(String text) {
        PageNumberFormat result = ARABIC;
        String formatString = text == null ? "" : text.toLowerCase(Locale.ENGLISH).trim();
        if (formatString.equals(ROMAN.text)) result = ROMAN;

        return result;
    }
}
