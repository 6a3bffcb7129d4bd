package app.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;
import app.settings3.SettingKey;
import help.HelpTopic;

/**
 * Help topics: every page the code names is in help/, and a page opens in the help
 * viewer when the desktop browser is not used; a missing page is reported and the introduction is
 * shown instead.
 */
@Timeout(60)
class HelpManagerTest {

	@Test
	void everyTopicHasItsPage() {
		for (HelpTopic topic : HelpTopic.values()) {
			String file = topic.getHelpFile();
			// A topic may name its page with or without ".htm".
			assertTrue(new File("help/" + file).isFile() || new File("help/" + file + ".htm").isFile(), file);
		}
	}

	@Test
	void pageOpensInTheViewerAndMissingPageFallsBack() throws Exception {
		boolean browser = SettingKey.USE_WEB_BROWSER.getBoolean();
		// Browser use is turned off so the page opens in the help viewer; the previous value is
		// restored in finally.
		SettingKey.USE_WEB_BROWSER.setBoolean(false);
		HelpManager help = HelpManager.getInstance();
		// Relative to the working directory, like the file checks above.
		help.setHelpDirectory("help/");
		try (DialogDriver driver = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> help.showHelp("Characters/family"));
			assertEquals("[HelpDialog]", driver.seen.toString());
			assertEquals("", driver.allMessages());
			SwingUtilities.invokeAndWait(() -> help.showHelp("No Such Folder/page.htm"));
			// A missing page gives a message and then opens the viewer again with the
			// introduction.
			assertEquals("[HelpDialog, message, HelpDialog]", driver.seen.toString());
			// The message names the full path: the help directory followed by the page.
			assertEquals("Cannot find help file 'help/No Such Folder/page.htm'", driver.allMessages());
			// lets the viewer's page load finish: the JVM must not exit while WebKit is loading
			Thread.sleep(2000);
		} finally {
			SettingKey.USE_WEB_BROWSER.setBoolean(browser);
			SwingUtilities.invokeAndWait(() -> {
				// Closes every help viewer left open, so none carries into later tests.
				for (Window window : Window.getWindows()) {
					if (window instanceof HelpDialog) {
						window.dispose();
					}
				}
			});
		}
	}
}
