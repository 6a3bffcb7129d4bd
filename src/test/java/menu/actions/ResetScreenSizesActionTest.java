package menu.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;
import dialogs.DialogScreen;
import persistence.PersistentSettings;

/**
 * Settings > Tool Settings > Reset screens: after the confirmation the stored dialog
 * positions and sizes are removed, so dialogs open at their default size.
 */
@Timeout(30)
class ResetScreenSizesActionTest {

	@Test
	void storedSizesAreRemoved() throws Exception {
		String node = DialogScreen.AccentsDialog.getSection() + "/";
		// Stored values are seeded so their removal can be seen.
		PersistentSettings.getPreferences(node).putInt("width", 1234);
		PersistentSettings.getPreferences(node).putInt("x_position", 55);
		// The driver answers the confirmation so the reset goes ahead.
		try (DialogDriver driver = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> new ResetScreenSizesAction().actionPerformed(null));
			// Two messages are expected, the confirmation among them.
			assertEquals(2, driver.messages.size(), driver.allMessages());
		}
		// With the key removed, get returns the null default.
		assertNull(PersistentSettings.getPreferences(node).get("width", null));
		assertNull(PersistentSettings.getPreferences(node).get("x_position", null));
	}
}
