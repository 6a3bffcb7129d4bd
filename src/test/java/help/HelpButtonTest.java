package help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.help.HelpManager;
import app.recent.DialogDriver;
import app.settings3.SettingKey;
import dialogs.DialogScreen;

/**
 * Context help: each dialog's help id names a page in help/, and its "?" button opens
 * that page in the help viewer.
 */
@Timeout(60)
class HelpButtonTest {

	@Test
	void dialogHelpButtonsOpenTheirPages() throws Exception {
		for (DialogScreen screen : DialogScreen.values()) {
			String id = screen.getHelpId();
			// A help id may name the page with or without its ".htm" extension.
			assertTrue(new File("help/" + id).isFile() || new File("help/" + id + ".htm").isFile(), screen + " " + id);
		}
		boolean browser = SettingKey.USE_WEB_BROWSER.getBoolean();
		// The built-in viewer is forced so the click opens HelpDialog; the old value is restored
		// in finally.
		SettingKey.USE_WEB_BROWSER.setBoolean(false);
		HelpManager.getInstance().setHelpDirectory("help/");
		try (DialogDriver driver = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> new HelpButton(DialogScreen.AccentsDialog.getHelpId(), "Help").doClick());
			// Exactly one dialog, the help viewer, is expected.
			assertEquals("[HelpDialog]", driver.seen.toString());
			// lets the viewer's page load finish: the JVM must not exit while WebKit is loading
			Thread.sleep(2000);
		} finally {
			SettingKey.USE_WEB_BROWSER.setBoolean(browser);
		}
	}
}
