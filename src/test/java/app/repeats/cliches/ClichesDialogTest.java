/*
 * Writes two texts into the overview element's description and builds a ClichesDialog over the
 * element for each one, reading the number of matches it found. The first text holds two phrases,
 * one of them split by a newline and written with a capital. The second text holds none, which
 * brings up the message checked at the end.
 */
package app.repeats.cliches;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import dialogs.DialogScreen;
import xmlutils.XmlUtils;

/**
 * Critique > Cliches finds the phrases of dictionary/cliches.txt in the element text.
 */
@Timeout(60)
class ClichesDialogTest {

	@Test
	void findsClichesFromTheListFile() throws Exception {
		StoryDocument project = ExampleProject.load();
		Element overview = project.getOverviewElement();
		try (DialogDriver driver = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> {
				// To reach a count of 2, "Out of the" plus a newline plus "blue" has to match
				// despite its capital and line break.
				XmlUtils.setText(overview, "description", "It came Out of the\nblue. Then all was calm before the storm.");
				assertEquals(2, new ClichesDialog(overview, DialogScreen.ClichesDialog, "Cliches").getMatchCount());
				XmlUtils.setText(overview, "description", "Nothing worn out here.");
				assertEquals(0, new ClichesDialog(overview, DialogScreen.ClichesDialog, "Cliches").getMatchCount());
			});
			// The message text starts with this, so the first dialog, which found matches, showed
			// no message before it.
			assertTrue(driver.allMessages().startsWith("No cliches found"), driver.allMessages());
		}
	}
}
