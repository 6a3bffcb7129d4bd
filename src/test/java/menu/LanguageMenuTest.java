/*
 * Clicks the menu's second item and then its first, checking after each that Setup reports the
 * matching English locale and that the country code is stored under LOCALE/COUNTRY.
 */
package menu;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

import language.Setup;
import persistence.PersistentSettings;

/**
 * Settings > Language: picking UK or US English sets and stores the locale.
 */
class LanguageMenuTest {

	@Test
	void ukThenUsEnglish() {
		LanguageMenu menu = new LanguageMenu();
		menu.getItem(1).doClick();
		assertEquals(new Locale("en", "GB"), Setup.getLocale());
		assertEquals("GB", PersistentSettings.get("LOCALE/COUNTRY"));
		menu.getItem(0).doClick();
		assertEquals(new Locale("en", "US"), Setup.getLocale());
		assertEquals("US", PersistentSettings.get("LOCALE/COUNTRY"));
	}
}
