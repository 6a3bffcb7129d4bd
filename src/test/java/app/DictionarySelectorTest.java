/*
 * Checks the main-dictionary setting with its default value and again after another file is
 * chosen. It reads the main lexicon entry that the spelling properties file stores. Choosing an
 * existing file must update the setting and the stored entry and show a message mentioning a
 * restart. Choosing a file that does not exist must leave the setting as it was. A temporary word
 * file is created in the dictionary folder, and in finally it is deleted while the setting and the
 * properties file are reset.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;
import app.resources.AppPaths;
import app.settings3.SettingKey;
import app.spellcheck.SpellCheckerConfig;
import file.FileUtils;

/**
 * Settings > Tool settings > Set main dictionary.
 */
@Timeout(60)
class DictionarySelectorTest {

	private static String mainLexicon() throws Exception {
		Properties stored = new Properties();
		try (FileInputStream in = new FileInputStream(AppPaths.getSpellingPropertiesPath())) {
			stored.load(in);
		}
		// The stored value is a relative path followed by ",file", e.g.
		// "./dictionary/en_US.dict,file", as the assertions expect.
		return stored.getProperty("MainLexicon1");
	}

	@Test
	void defaultIsTheEnglishWordListAndAChosenFileReplacesIt() throws Exception {
		// a fresh machine: the setting names the word list that install-data.sh puts in place
		assertEquals(AppPaths.getEnglishDictionaryPath(), SettingKey.DICTIONARY_DEFAULT.getString());
		assertTrue(FileUtils.exists(AppPaths.getDefaultDictionaryName()));
		// Saved before reading so the properties file matches the default setting.
		new SpellCheckerConfig().save();
		assertEquals("./dictionary/en_US.dict,file", mainLexicon());

		String other = AppPaths.getDictionaryFolder() + "w5test.dict";
		Files.write(Paths.get(other), "colour\n".getBytes());
		// The driver gathers the messages shown inside the block, so allMessages can be searched
		// for the restart notice.
		try (DialogDriver driver = new DialogDriver()) {
			new DictionarySelector().setDictionary(other);
			assertEquals(other, SettingKey.DICTIONARY_DEFAULT.getString());
			assertEquals("./dictionary/w5test.dict,file", mainLexicon());
			assertTrue(driver.allMessages().contains("restart"), driver.allMessages());
			// a file that is not there is refused and the setting stays
			new DictionarySelector().setDictionary(AppPaths.getDictionaryFolder() + "missing.dict");
			assertEquals(other, SettingKey.DICTIONARY_DEFAULT.getString());
		} finally {
			// Resetting the setting and saving again rewrites the properties file for the English
			// list before the test file is deleted.
			SettingKey.DICTIONARY_DEFAULT.setString(AppPaths.getEnglishDictionaryPath());
			new SpellCheckerConfig().save();
			new File(other).delete();
		}
	}
}
