/*
 * Opens the About box through its action while a DialogDriver collects the shown messages, and
 * compares them, as one string, with the expected text.
 */
package help;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;

/**
 * About: the box names the program, its maker and version.
 */
@Timeout(30)
class AboutActionTest {

	@Test
	void showsNameAndVersion() throws Exception {
		try (DialogDriver driver = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> new AboutAction().actionPerformed(null));
			assertEquals("AlraDor  Creative Writing Software  From First Idea to Final Manuscript  Created by AlraDor  Version 6.0",
					driver.allMessages());
		}
	}
}
