/*
 * Runs NewProjectAction on the Swing event thread against a document that has just loaded the
 * example project, with a DialogDriver given "my_book" in a temporary folder as the file to
 * choose. It then checks the messages shown, the current-project setting, that no file was
 * written, and that the document is now empty and retitled.
 */
package app.recent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import app.characters.StoryDocument;
import app.project.loader.ProjectLoader;
import app.resources.AppPaths;
import app.settings3.SettingKey;
import utils.StoryXml;

/**
 * File > New project: locked (demo) the user is warned that nothing can be saved, confirms,
 * names the project and gets a blank project titled after the name, not written to disk.
 */
@Timeout(60)
@ExtendWith(ProjectFolderReset.class)
class NewProjectActionTest {

	@Test
	void demoCreatesABlankProjectNamedByTheUserWithoutSavingIt(@TempDir Path dir) throws Exception {
		StoryDocument project = new StoryDocument();
		AppPaths.setProjectData(project);
		try (DialogDriver dialogs = new DialogDriver().choose(dir.resolve("my_book").toFile())) {
			SwingUtilities.invokeAndWait(() -> {
				// The example is loaded first, so the later zero counts of chapters and characters
				// show that the action cleared a non-empty project.
				new ProjectLoader().loadProjectElement(project, "example.wnwx");
				new NewProjectAction(null, project).actionPerformed(null);
			});
			assertTrue(dialogs.allMessages().contains("Cannot save with demo version"), dialogs.allMessages());
			assertTrue(dialogs.allMessages().contains("created but not saved"), dialogs.allMessages());
		}
		// The expected path is the chosen name with ".wnwx" appended. The current-project setting
		// names this path even though no file exists there.
		Path created = dir.resolve("my_book.wnwx");
		assertEquals(created.toString(), SettingKey.CURRENT_PROJECT.getString());
		assertFalse(created.toFile().exists());
		// "my_book" becomes "My Book": the underscore turns into a space and each word starts with
		// a capital.
		assertEquals("My Book", project.getStory().getTitle());
		assertEquals(0, StoryXml.getChapters(project.getRoot()).size());
		assertEquals(0, project.getStory().getCharacterCount());
	}
}
