/*
 * Loads the example project and fires ExportProjectAction with no frame on the Swing thread, with
 * DialogDriver answering every dialog.
 */
package app.recent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.StoryDocument;
import app.project.loader.ProjectLoader;
import app.resources.AppPaths;

/**
 * File > Save As: locked (demo) the action refuses before asking for a file name.
 */
@Timeout(60)
class ExportProjectActionTest {

	@Test
	void demoRefusesBeforeAskingForAName() throws Exception {
		StoryDocument project = new StoryDocument();
		AppPaths.setProjectData(project);
		try (DialogDriver dialogs = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> {
				new ProjectLoader().loadProjectElement(project, "example.wnwx");
				new ExportProjectAction(null, project).actionPerformed(null);
			});
			// seen holding only "message" means the refusal came with no file chooser opened
			// before it, and the message text must name the demo refusal.
			assertEquals(List.of("message"), dialogs.seen);
			assertTrue(dialogs.allMessages().contains("Cannot save project from demo"), dialogs.allMessages());
		}
	}
}
