package app.spellcheck;

import file.FileUtils;
import file.UnicodeFileUtils;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import message.Messages;

import utils.CommonColorUtils;

import app.SpellCheckSettings;
import app.resources.AppPaths;
import app.settings3.SettingKey;

/**
 * The configuration manager for the background spell checking mechanism. The
 * configuration information is stored in a properties file.
 *
 */
public class SpellCheckerConfig implements SpellCheckSettings {

	/**
	 * Object used for locking while the properties are lazily loaded.
	 **/
	private static final Object LOCK = new Object();

	/**
	 * Current highlight style, held in memory.
	 */
	private static int highlightStyle = 1;
	/**
	 * Loaded once per process and shared by every instance; later edits to the file on disk are
	 * not re-read.
	 */
	private static Properties properties;
	/**
	 * Never assigned in this class, so the path from AppPaths is always used.
	 */
	private static String dictionaryPath = null;

	public String getDictionaryFileName() {
		if (dictionaryPath == null) {
			return AppPaths.getSpellingPropertiesPath();
		} else {
			return dictionaryPath;
		}
	}

	@Override
	public String toString() {
		String result = "";
		try {
			result = loadProperties().toString();
		} catch (IOException ex) {
			Messages.showError("Cannot get properties for spell checker.\n\n"
					+ ex);
		}
		return result;
	}

	/**
	 * Accessor method to return the default dictionary file name stored in the
	 * application settings.
	 *
	 * @return the default dictionary file name
	 */
	public String getDefaultDictionary() {
		return SettingKey.DICTIONARY_DEFAULT.getString();
	}

	/**
	 * Commit any changes.
	 *
	 * @throws IOException
	 *             if reading or writing the properties from a file fails
	 */
	@Override
	public void save() throws IOException {

		String registryDictionary = getDefaultDictionary();
		// if no dictionary found just allow program to continue
		if (registryDictionary.length() > 0) {
			// Rewrites the main lexicon entry to the default dictionary's file name under
			// ./dictionary with a ",file" suffix; e.g. "C:/x/en.tlx" becomes
			// "./dictionary/en.tlx,file".
			setProperty("MainLexicon1", "./dictionary/"
					+ new File(registryDictionary).getName() + ",file");
		}

		// finally check if the user dictionary exists, creating an empty one if
		// necessary
		createUserDictionaryIfMissing(getDictionaryName());
	}

	@Override
	public String getDictionaryName() {
		String result = "";

		try {
			// Entries look like "path,type"; only the path before the first comma is kept.
			// applyDefaults guarantees the key exists once properties are loaded.
			result = getProperty("UserLexicon1");
			int index = result.indexOf(',');
			if (index >= 0)
				result = result.substring(0, index);
			result = result.trim();
		} catch (IOException ex) {
			Messages.showError("Problem getting user dictionary file name\n\n"
					+ ex);
		}
		return result;
	}

	private void createUserDictionaryIfMissing(String dictionaryFileName) {
		// strip anything after the first comma from the file name
		String fileName = dictionaryFileName == null ? "" : dictionaryFileName;
		int index = fileName.indexOf(',');
		if (index >= 0) {
			fileName = fileName.substring(0, index);
		}
		fileName = fileName.trim();

		// An empty name means there is nothing to create.
		if (fileName.length() > 0) {

			// now create the file if it does not already exist
			if (!FileUtils.exists(fileName)) {
				try {
					(new UnicodeFileUtils()).appendText(fileName, "");
				} catch (IOException ex) {
					Messages.showError("Problem creating user dictionary '"
							+ fileName + "'\n\n" + ex);
				}
			}

		}

	}

	public void setBoolean(String name, boolean value) throws IOException {
		setProperty(name, Boolean.toString(value));
	}

	@Override
	public void setProperty(String name, String value) throws IOException {
		// Writes the file only when the value actually changes, so repeated saves of the same
		// settings don't touch disk.
		if (!loadProperties().containsKey(name)
				|| !loadProperties().getProperty(name).equals(value)) {
			loadProperties().setProperty(name, value);
			applyProperties(properties);
		}
	}

	public void setHighlightColor(Color color) {
		try {
			// Only updates memory; the color reaches disk with the next setProperty call that
			// changes a value.
			loadProperties().setProperty("SPELL_CHECK_HIGHLIGHT_COLOR",
					colorToHex(color));
		} catch (IOException ex) {
			Messages.showError("Cannot get properties file\n" + ex);
		}
	}

	@Override
	public void setHighlightColor(String colorString) {
		Color color = SpellCheckSettings.ERROR_COLOR;
		try {
			// Color.decode accepts forms such as "#FF0000" or "0xFF0000"; a null argument also
			// throws before the finally block.
			color = Color.decode(colorString);
		} catch (NumberFormatException nfe) {
			Messages.showError("Cannot convert value " + colorString
					+ " Using default color \n" + nfe);
		} finally {
			// Runs even after a decode failure, so the default error color is then stored.
			setHighlightColor(color);
		}
	}

	@Override
	public Color getErrorColor() {
		Color result = SpellCheckSettings.ERROR_COLOR;
		try {
			String hexString = getProperty("SPELL_CHECK_HIGHLIGHT_COLOR");
			if (hexString != null && hexString.length() > 0) {

				// if we have a lead-in '0x' then remove it
				if (hexString.toLowerCase().startsWith("0x")) {
					hexString = hexString.substring(2);
				}

				// Only the low 24 bits are used as RGB; e.g. "ff0000" gives red 255, green 0, blue
				// 0.
				int resultNumber = Integer.parseInt(hexString, 16);
				result = new Color((resultNumber >> 16) & 0xFF,
						(resultNumber >> 8) & 0xFF, resultNumber & 0xFF);
			}

		} catch (NumberFormatException nfe) {
			// keep the default color
		} catch (IOException ex) {
			Messages.showError("Failed to read 'SPELL_CHECK_HIGHLIGHT_COLOR' "
					+ "from dictionary properties file."
					+ "\n\n" + ex);
		}
		return result;
	}

	/**
	 * Set the underline style to be used when marking spelling errors and
	 * store it in the properties file. The painter draws a solid line for 0, a
	 * wavy line for 1 and a double line for 2.
	 *
	 * @param style
	 *            the style to be used
	 */
	public void setHighlightStyle(int style) {
		// Kept in memory first so the painter sees it even if the file write fails.
		highlightStyle = style;
		try {
			setProperty("SPELL_CHECK_HIGHLIGHT_STYLE", "" + style);
		} catch (IOException ex) {
			Messages.showError("Cannot set highlight style to  " + style + "\n"
					+ ex);
		}
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see app.SpellCheckSettings#setHighlightStyle(java.lang.String)
	 */
	@Override
	public void setHighlightStyle(String style) {
		// Throws NumberFormatException on non-numeric input; the value is not validated against
		// the 0 to 2 range.
		highlightStyle = Integer.parseInt(style);
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see app.SpellCheckSettings#getHighlightStyle()
	 */
	@Override
	public int getHighlightStyle() {

		// the highlight style is held in memory rather than read from the
		// properties file
		return highlightStyle;
	}

	/**
	 * {@inheritDoc}
	 *
	 * @see app.SpellCheckSettings#applyProperties(java.util.Properties)
	 */
	@Override
	public void applyProperties(Properties properties) {

		// save these properties back to the source file
		FileOutputStream fos;
		try {
			// Overwrites the whole properties file with the in-memory set on every change.
			fos = new FileOutputStream(getDictionaryFileName());
			properties.store(fos, "Background Spell Checker Properties File");
			fos.close();
		} catch (IOException ex) {
			Messages.showError("Problem updating file '"
					+ getDictionaryFileName() + "'\n" + ex);
		}
	}

	/**
	 * Lazily load the properties, creating the file if it does not exist.
	 *
	 * @return the Properties
	 * @throws IOException
	 *             if file exist and can't be read
	 */
	@Override
	public Properties loadProperties() throws IOException {

		// Guards only the one-time load; later reads and writes to the shared Properties are not
		// locked.
		synchronized (LOCK) {
			// lazy initialisation for the properties
			if (properties == null) {
				Properties loaded = new Properties();
				// A missing file is created empty, so a first run loads no keys and gets all
				// defaults from applyDefaults.
				if (!FileUtils.exists(getDictionaryFileName())) {
					FileUtils.createFile(getDictionaryFileName());
				}
				FileInputStream fis;
				fis = new FileInputStream(getDictionaryFileName());
				loaded.load(fis);
				fis.close();
				properties = loaded;

				// ensure properties are consistent and set default values
				applyDefaults();
			}
		}

		// finally return the properties
		return properties;
	}

	/**
	 * Apply default properties when missing key and validate currently set
	 * values
	 */
	private void applyDefaults() {

		applyBooleanDefaults();
		applyNumericDefaults();
		applyLexiconDefaults();
		applyLanguageDefaults();
		validateHighlightColor();

	}

	/**
	 * Apply default values for the spell check boolean toggles.
	 */
	private void applyBooleanDefaults() {
		String[][] data =
		new String[][] {
				{ "SPLIT_CONTRACTED_WORDS_OPT", "false" },
				{ "IGNORE_MIXED_DIGITS_OPT", "false" },
				{ "IGNORE_CAPPED_WORD_OPT", "false" },
				{ "CASE_SENSITIVE_OPT", "true" },
				{ "ALLOW_ACCENTED_CAPS_OPT", "true" },
				{ "REPORT_UNCAPPED_OPT", "true" },
				{ "IGNORE_MIXED_CASE_OPT", "false" },
				{ "CHECK_IN_BACKGROUND_OPT", "false" },
				{ "STRIP_POSSESSIVES_OPT", "true" },
				{ "SPLIT_HYPHENATED_WORDS_OPT", "true" },
				{ "SUGGEST_SPLIT_WORDS_OPT", "true" },
				{ "IGNORE_NON_ALPHA_WORD_OPT", "true" },
				{ "IGNORE_DOMAIN_NAMES_OPT", "false" },
				{ "SPLIT_WORDS_OPT", "false" },
				{ "REPORT_MIXED_CASE_OPT", "false" },
				{ "REPORT_DOUBLED_WORD_OPT", "true" },
				{ "IGNORE_ALL_CAPS_WORD_OPT", "false" },
				{ "REPORT_MIXED_DIGITS_OPT", "false" },

		};

		for (String[] data1 : data) {
			applyBooleanDefault(data1[0], data1[1]);
		}

	}

	/**
	 * Apply a default boolean value for the given key
	 *
	 * @param key
	 *            the property key
	 * @param defaultValue
	 *            the default boolean value to be used
	 */
	private void applyBooleanDefault(String key, String defaultValue) {
		String value = properties.getProperty(key, defaultValue).trim()
				.toLowerCase();
		// Any value other than true or false in any case is replaced by the default.
		if (!value.equals("false") && !value.equals("true")) {
			properties.setProperty(key, defaultValue);
		}

	}

	/**
	 * Ensure the highlight color value is valid and if not reset it to the
	 * default this maybe because the value is either empty or just corrupt
	 */
	private void validateHighlightColor() {

		String value = properties.getProperty("SPELL_CHECK_HIGHLIGHT_COLOR",
				"0xff0000");
		value = value.trim().toUpperCase();

		boolean okHex = true;
		// Accepts only "0X" plus exactly six hex digits after upper-casing, e.g. "0xff0000";
		// "#FF0000" or a short form is reset.
		if (value.length() == 8 && value.startsWith("0X")) {
			for (int i = 2; i < value.length(); i++) {
				char ch = value.charAt(i);
				if (!Character.isDigit(ch)) {
					switch (ch) {
					case 'A':
					case 'B':
					case 'C':
					case 'D':
					case 'E':
					case 'F':
						break;

					default:
						okHex = false;
						break;
					}
					if (!okHex)
						break;
				}
			}
		} else {
			okHex = false;
		}

		if (!okHex) {
			properties.setProperty("SPELL_CHECK_HIGHLIGHT_COLOR", "0xff0000");
		}

	}

	/**
	 * Apply default values for the language settings.
	 */
	private void applyLanguageDefaults() {

		String value = properties.getProperty("Suggestions", "typographical");
		if (!value.equalsIgnoreCase("typographical")) {
			properties.setProperty("Suggestions", "typographical");
		}
		value = properties.getProperty("Comparator", "typographical");
		if (!value.equalsIgnoreCase("typographical")) {
			properties.setProperty("Comparator", "typographical");
		}
	}

	/**
	 * Apply default entries for a dictionary file. We only apply this if there
	 * is nothing specified or the file does not exist
	 */
	private void applyLexiconDefaults() {
		applyLexiconDefault("MainLexicon2", "./dictionary/correct.tlx");
		applyLexiconDefault("MainLexicon3", "./dictionary/tech.tlx");
		applyLexiconDefault("UserLexicon1", "./dictionary/user.dict");
	}

	private void applyLexiconDefault(String key, String defaultValue) {
		String value = properties.getProperty(key, defaultValue);
		int position = value.indexOf(',');
		if (position >= 0) {
			String file1 = value.substring(0, position);
			// Resets the entry to its default when the named file is missing on disk.
			if (!FileUtils.exists(file1))
				properties.setProperty(key, defaultValue + ",file");
		} else {
			// An entry without a comma is treated as malformed and replaced.
			properties.setProperty(key, defaultValue + ",file");
		}
	}

	/**
	 * Apply default values for the numeric settings
	 */
	private void applyNumericDefaults() {

		// check the maximum suggestions number
		String value = properties.getProperty("MAX_SUGGESTIONS", "8");
		if (!isInRange(1, 100, value))
			properties.setProperty("MAX_SUGGESTIONS", "8");

		value = properties.getProperty("SPELL_CHECK_HIGHLIGHT_STYLE", "1");
		if (!isInRange(0, 2, value))
			properties.setProperty("SPELL_CHECK_HIGHLIGHT_STYLE", "1");

		value = properties.getProperty("MinSuggestDepth", "100");
		// Values out of range are reset to 200 although a missing key reads as 100, which itself
		// passes the check.
		if (!isInRange(5, 200, value))
			properties.setProperty("MinSuggestDepth", "200");

	}

	private boolean isInRange(int min, int max, String numberString) {

		boolean result = true;

		try {
			int number = Integer.parseInt(numberString);
			if (number < min || number > max)
				result = false;
		} catch (NumberFormatException nfe) {
			result = false;
		}
		return result;
	}

	public String getProperty(String propertyName) throws IOException {
		return loadProperties().getProperty(propertyName);

	}

	@Override
	public boolean isDictionaryAvailable(String propertyName)
			throws IOException {
		// A missing key gives null, which parses as false.
		return Boolean.parseBoolean(getProperty(propertyName));
	}

	@Override
	public String colorToHex(Color color) {
		// The "0x" lead-in is the form validateHighlightColor keeps on the next load.
		return "0x" + CommonColorUtils.getHexColor(color);
	}

	@Override
	public int getMaxSuggestions() {
		int result = 8;
		try {
			String max = getProperty("MAX_SUGGESTIONS");
			if (max != null && max.length() > 0) {
				result = Integer.parseInt(max);
			}
		} catch (NumberFormatException nfe) {
			// keep the default value
		} catch (IOException ex) {
			Messages.showError("Failed to read 'MAX_SUGGESTIONS' "
					+ "from dictionary properties file."
					+ "\n\n" + ex);
		}
		// ensure there is at least a sensible number for this value
		if (result < 0) {
			result = 8;
		}
		return result;
	}

	public void setMaxSuggestions(int max) {
		try {
			setProperty("MAX_SUGGESTIONS", "" + max);
		} catch (IOException ex) {
			Messages.showError("Failed to write 'MAX_SUGGESTIONS' "
					+ "from dictionary properties file."
					+ "\n\n" + ex);
		}
	}
}
