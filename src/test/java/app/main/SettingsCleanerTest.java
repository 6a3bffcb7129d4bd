/*
 * Checks that SettingsCleaner.clean empties stored unlock details that fail verification.
 */
package app.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import app.unlock.UnlockValidator;
import persistence.PersistentSettings;

/**
 * Start-up clean-up: stored unlock details that do not verify are cleared.
 */
class SettingsCleanerTest {

	@Test
	void invalidStoredCodesAreCleared() {
		PersistentSettings.put(UnlockValidator.getNameKey(), "JANE WRITER");
		PersistentSettings.put(UnlockValidator.getPassword1Key(), "ABCD1234");
		PersistentSettings.put(UnlockValidator.getPassword2Key(), "EFGH5678");
		// The name and two codes written above are expected not to verify, so after clean each of
		// the three UnlockValidator keys must read back as an empty string.
		new SettingsCleaner().clean();
		assertEquals("", PersistentSettings.get(UnlockValidator.getNameKey()));
		assertEquals("", PersistentSettings.get(UnlockValidator.getPassword1Key()));
		assertEquals("", PersistentSettings.get(UnlockValidator.getPassword2Key()));
	}
}
