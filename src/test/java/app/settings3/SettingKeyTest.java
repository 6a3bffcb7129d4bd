/*
 * Reads and writes settings through SettingKey and also through PersistentSettings directly. The
 * second test saves the raw stored values of the current-project and project-folder keys first and
 * puts them back in finally, so the real settings survive the test.
 */
package app.settings3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import persistence.PersistentSettings;

/**
 * Settings read through SettingKey: defaults for keys never written, the type rule, and the
 * project folder that follows the current project.
 */
class SettingKeyTest {

	@Test
	void unwrittenKeysGiveDefaultsAndTypesAreChecked() {
		// WORDS_PER_PAGE is a long setting with a default of 250. Reading it as an int throws, as
		// does writing a boolean to AUTO_SAVE_COUNT.
		assertEquals(250L, SettingKey.WORDS_PER_PAGE.getLong());
		// A key that was never written reads as an empty string.
		assertEquals("", PersistentSettings.get("TEST/NEVER/WRITTEN"));
		assertThrows(IllegalArgumentException.class, () -> SettingKey.WORDS_PER_PAGE.getInt());
		assertThrows(IllegalArgumentException.class, () -> SettingKey.AUTO_SAVE_COUNT.setBoolean(true));
	}

	@Test
	void currentProjectSetsTheProjectFolder(@TempDir Path dir) {
		String oldProject = PersistentSettings.get(SettingKey.CURRENT_PROJECT.getRegistryKey(), null);
		String oldFolder = PersistentSettings.get(SettingKey.PROJECT_FOLDER.getRegistryKey(), null);
		try {
			// Backslashes become forward slashes and a trailing slash is added, so C:\tmp\x gives
			// C:/tmp/x/.
			String folder = dir.toAbsolutePath().toString().replace('\\', '/') + "/";
			// Setting the current project also sets PROJECT_FOLDER to the folder that holds it.
			SettingKey.CURRENT_PROJECT.setString(dir.resolve("novel.wnwx").toString());
			assertEquals(dir.resolve("novel.wnwx").toString(), SettingKey.CURRENT_PROJECT.getString());
			assertEquals(folder, SettingKey.PROJECT_FOLDER.getString());
			assertEquals(folder, SettingKey.getProjectFolderPath());
		} finally {
			PersistentSettings.put(SettingKey.CURRENT_PROJECT.getRegistryKey(), oldProject);
			PersistentSettings.put(SettingKey.PROJECT_FOLDER.getRegistryKey(), oldFolder);
		}
	}
}
