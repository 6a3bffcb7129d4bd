/*
 * Runs the cast list action on the example project with one handler that answers two dialogs. The
 * cast list is recognised by its Copy to Overview button; the follow-up dialog asks how to add the
 * text. The overview description is then read back to check that the cast, with roles, was
 * appended after the existing text.
 */
package app.cast.view;

import static app.recent.DialogDriver.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import xmlutils.XmlUtils;

/**
 * Writing tools > Show Cast List: the role option and Copy to Overview (added at the end).
 */
@Timeout(60)
class OpenCastDetailsActionTest {

	@Test
	void copiesCastWithRolesToEndOfOverview() throws Exception {
		StoryDocument project = ExampleProject.load();
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(dialog -> {
				AbstractButton copy = button(dialog, "Copy to Overview");
				// A missing copy button marks the second dialog, where Add To End keeps the
				// existing overview text first.
				if (copy == null) {
					// how to add the text
					button(dialog, "Add To End").doClick();
					button(dialog, "Ok").doClick();
				} else {
					AbstractButton role = button(dialog, "Show Role");
					// Roles are shown only around the copy, so the copied text carries each role;
					// the second click puts the option back as it was.
					role.doClick();
					copy.doClick();
					role.doClick();
					button(dialog, "Ok").doClick();
				}
			});
			SwingUtilities.invokeAndWait(() -> new OpenCastDetailsAction(project).actionPerformed(null));
			// An empty log means the action showed no message beyond the two dialogs that were
			// handled.
			assertEquals("", driver.allMessages());
		}
		String overview = XmlUtils.getText(project.getOverviewElement(), "description");
		assertTrue(overview.startsWith("A keeper finds a stranger"), overview);
		assertTrue(overview.contains("Character 1: Martha"), overview);
		assertTrue(overview.contains("Role: Protagonist"), overview);
		assertTrue(overview.contains("Character 2: Tom"), overview);
	}
}
