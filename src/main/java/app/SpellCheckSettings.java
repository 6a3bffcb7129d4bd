package app;

import java.awt.Color;
import java.io.IOException;
import java.util.Properties;

/**
 * Spelling settings.
 *
 * Holds the default dictionary and operating settings for the spell checker.
 *
 */
public interface SpellCheckSettings {

    /**
     * The highlight colour for misspelled words, shared by every implementation.
     */
    public static final Color ERROR_COLOR = Color.RED;

    /*
	 * Get the name of the dictionary
     */
    String getDictionaryName();

    /*
	 * Save settings to file
     */
    void save() throws IOException;

    /*
	 * Load properties
     */
    Properties loadProperties() throws IOException;

    /*
	 * Is the named dictionary available?
     */
    boolean isDictionaryAvailable(String aDictionaryName) throws IOException;

    /**
     * Stores one key and value; may fail with IOException.
     */
    public void setProperty(String aKey, String aValue) throws IOException;

    public void setHighlightColor(String aColorText);

    public Color getErrorColor();

    void setHighlightStyle(String aStyleText);

    int getHighlightStyle();

    /**
     * Turns a colour into hex text.
     */
    String colorToHex(Color aErrorColor);

    int getMaxSuggestions();

    /**
	 * Override previous settings with values from supplied properties
     */
    void applyProperties(Properties aSpellCheckProperties);

}
