/*
 * Opens the Building Scenes prompt set in its viewer, types into the first reply and runs the
 * viewer's extra action, then checks the clipboard text. Everything runs on the Swing thread, so a
 * Swing Timer closes the option-pane message the extra action shows, which would otherwise wait
 * for a user.
 */
package prompts;

import static app.book.export.SetupDialogs.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.character.actions.ShowCharacterViewerAction;
import app.resources.AppPaths;
import text.TextUtils;

/**
 * Scene Tools > Create details from prompts > Building Scenes: the replies typed in the prompt
 * viewer go to the clipboard, ready to paste into the project.
 */
@Timeout(60)
class PromptSetViewerDialogTest {

	@Test
	void copiesChangedRepliesForTheProject() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			new ShowCharacterViewerAction(AppPaths.getPromptsFolder() + "Building Scenes.scene.prompts.xml").actionPerformed(null);
			// Any showing window may hold the viewer, so all are searched and the first viewer
			// found is used.
			List<PromptSetViewerDialog> viewers = new ArrayList<>();
			for (Window window : Window.getWindows()) {
				if (window.isShowing()) {
					findAll(window, PromptSetViewerDialog.class, viewers);
				}
			}
			PromptSetViewerDialog viewer = viewers.get(0);
			List<JTextArea> replies = new ArrayList<>();
			findAll(viewer, JTextArea.class, replies);
			assertEquals(4, replies.size());
			assertEquals("Point of view: ", replies.get(0).getText());
			replies.get(0).append("Martha");

			// Close the "how to paste" message
			Timer user = new Timer(100, e -> {
				for (Window window : Window.getWindows()) {
					if (window.isShowing() && window instanceof JDialog) {
						List<JOptionPane> panes = new ArrayList<>();
						findAll(window, JOptionPane.class, panes);
						if (!panes.isEmpty()) {
							window.dispose();
						}
					}
				}
			});
			user.start();
			// Add changed replies to project
			viewer.getHost().onExtraClicked(null);
			user.stop();
			// Only the changed reply is copied, after its question, with a blank line after each.
			assertEquals("Whose point of view is this scene told from?\n\nPoint of view: Martha\n\n",
					TextUtils.getFromLocalClipboard());
		});
	}
}
