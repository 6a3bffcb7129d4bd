package app.spellcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import app.resources.AppPaths;

/**
 * Job 100: the spell checker settings are kept in dictionary/spelling.properties.
 */
class SpellCheckerConfigTest {

	/** The next load reads the file again, as on the next start of the program. */
	private static void restart() throws Exception {
		Field properties = SpellCheckerConfig.class.getDeclaredField("properties");
		properties.setAccessible(true);
		properties.set(null, null);
	}

	@Test
	void settingsDialogOptionsAreWrittenToTheFile() throws Exception {
		SpellCheckerConfig config = new SpellCheckerConfig();
		config.setBoolean("CHECK_IN_BACKGROUND_OPT", true);
		config.setMaxSuggestions(12);
		Properties stored = new Properties();
		try (FileInputStream in = new FileInputStream(AppPaths.getSpellingPropertiesPath())) {
			stored.load(in);
		}
		assertEquals("true", stored.getProperty("CHECK_IN_BACKGROUND_OPT"));
		restart();
		assertEquals(12, new SpellCheckerConfig().getContextLength());
		config.setBoolean("CHECK_IN_BACKGROUND_OPT", false);
	}

	@Test
	void highlightColourIsKeptAfterRestart() throws Exception {
		// stored as the spell check controller stores a colour picked in the settings dialog
		SpellCheckerConfig config = new SpellCheckerConfig();
		config.setProperty2("SPELL_CHECK_HIGHLIGHT_COLOR", config.colorToHex(Color.BLUE));
		restart();
		assertEquals(Color.BLUE, new SpellCheckerConfig().getErrorColor());
		config = new SpellCheckerConfig();
		config.setProperty2("SPELL_CHECK_HIGHLIGHT_COLOR", config.colorToHex(Color.RED));
	}
}
