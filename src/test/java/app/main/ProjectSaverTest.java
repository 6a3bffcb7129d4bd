/*
 * Edits the title of an example project copied to a temporary folder and runs the exit save prompt
 * with scripted answers. The return value of confirmSave says whether the program may exit, and
 * the file's text shows whether it was saved. The first test changes the scripted answer between
 * two prompts on the same project; the second makes the save fail and expects the program to stay
 * open.
 */
package app.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import app.recent.ProjectFolderReset;
import app.settings3.SettingKey;
import xmlutils.XmlUtils;

/**
 * Exit's save prompt (ProjectSaver, used by MainWindow.confirmExit when unlocked): Cancel keeps
 * the program open and the file as it was; Yes saves the project to its file and lets it exit.
 */
@Timeout(60)
@ExtendWith(ProjectFolderReset.class)
class ProjectSaverTest {

	@Test
	void cancelStaysAndYesSavesBeforeExit(@TempDir Path dir) throws Exception {
		Path file = ExampleProject.copyTo(dir);
		StoryDocument project = ExampleProject.open(file);
		XmlUtils.setText(project.getOverviewElement(), "title", "Last Words");
		// Array slots let the event-thread lambdas hand back the two results; index 0 is the
		// Cancel run and index 1 the Yes run.
		boolean[] exits = new boolean[2];

		try (DialogDriver dialogs = new DialogDriver().answer(JOptionPane.CANCEL_OPTION)) {
			SwingUtilities.invokeAndWait(() -> exits[0] = new ProjectSaver(project).confirmSave());
			// After Cancel the file on disk must still lack the new title.
			assertFalse(Files.readString(file).contains("Last Words"));
			// The same driver is reused, so only its answer changes for the second prompt.
			dialogs.answer(JOptionPane.YES_OPTION);
			SwingUtilities.invokeAndWait(() -> exits[1] = new ProjectSaver(project).confirmSave());
			// One message per confirmSave call: each run showed exactly one prompt.
			assertEquals(2, dialogs.messages.size());
		}
		assertFalse(exits[0]);
		assertTrue(exits[1]);
		assertTrue(Files.readString(file).contains("<title>Last Words</title>"));
		// A successful save clears the project's changed flag.
		assertFalse(project.hasChanged());
	}

	@Test
	void failedSaveKeepsTheProgramOpen(@TempDir Path dir) throws Exception {
		StoryDocument project = ExampleProject.open(ExampleProject.copyTo(dir));
		XmlUtils.setText(project.getOverviewElement(), "title", "Last Words");
		// The current-project setting points at the folder, not the project file; with that
		// setting the test expects the Yes save to fail.
		SettingKey.CURRENT_PROJECT.setString(dir.toString());
		// Starting at true means a false afterwards can only come from confirmSave.
		boolean[] exits = { true };

		try (DialogDriver dialogs = new DialogDriver().answer(JOptionPane.YES_OPTION)) {
			SwingUtilities.invokeAndWait(() -> exits[0] = new ProjectSaver(project).confirmSave());
		}
		assertFalse(exits[0]);
	}
}
