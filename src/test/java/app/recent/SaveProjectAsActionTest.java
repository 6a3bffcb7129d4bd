/*
 * Contains three tests. The first runs the action on an example copied into a temporary folder and
 * compares the file's bytes before and after. The second calls ProjectFileSaver.saveProject
 * directly on a document loaded from example.wnwx, then reads back the current-project setting,
 * the recent list through MruList, and the written text. The third aims saveProject at a path
 * whose parent is a plain file.
 */
package app.recent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.project.loader.ProjectLoader;
import app.resources.AppPaths;
import app.settings3.SettingKey;
import xmlutils.XmlUtils;

/**
 * File > Save: locked (demo) the action refuses and writes nothing; the saver it uses when
 * unlocked (ProjectFileSaver) writes the project under the project extension and lists it as
 * recent.
 */
@Timeout(60)
@ExtendWith(ProjectFolderReset.class)
class SaveProjectAsActionTest {

	@Test
	void demoRefusesToSaveAndLeavesTheFileAlone(@TempDir Path dir) throws Exception {
		Path file = ExampleProject.copyTo(dir);
		StoryDocument project = ExampleProject.open(file);
		// Changing the title marks the document as changed, and a refused save must leave that
		// flag set.
		XmlUtils.setText(project.getOverviewElement(), "title", "Changed");
		assertTrue(project.hasChanged());
		// The original bytes are kept to show later that nothing was written.
		byte[] before = Files.readAllBytes(file);

		try (DialogDriver dialogs = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> new SaveProjectAsAction(null, project).actionPerformed(null));
			assertTrue(dialogs.allMessages().contains("Cannot save project from demo"), dialogs.allMessages());
		}
		assertEquals(new String(before), Files.readString(file));
		assertTrue(project.hasChanged());
	}

	@Test
	void saverAddsTheExtensionWritesAndListsTheProject(@TempDir Path dir) throws Exception {
		StoryDocument project = new StoryDocument();
		AppPaths.setProjectData(project);
		SwingUtilities.invokeAndWait(() -> {
			new ProjectLoader().loadProjectElement(project, "example.wnwx");
			XmlUtils.setText(project.getOverviewElement(), "title", "Saved Title");

			// The path has no extension, and the saver appends ".wnwx", giving novel.wnwx.
			assertTrue(new ProjectFileSaver().saveProject(dir.resolve("novel").toString(), project, false));
		});
		String saved = dir.resolve("novel.wnwx").toString();
		assertEquals(saved, SettingKey.CURRENT_PROJECT.getString());
		// MruList is opened on the recent-projects registry key with room for 10 entries, and the
		// saved project is expected at entry 0.
		assertEquals(saved, new MruList(SettingKey.PROJECTS_RECENT.getRegistryKey(), 10).getEntries().get(0));
		// A successful save clears the changed flag.
		assertFalse(project.hasChanged());
		assertTrue(Files.readString(Path.of(saved)).contains("<title>Saved Title</title>"));
	}

	@Test
	void saverReportsAFailedWriteAndKeepsTheCurrentProject(@TempDir Path dir) throws Exception {
		StoryDocument project = ExampleProject.open(ExampleProject.copyTo(dir));
		String current = SettingKey.CURRENT_PROJECT.getString();
		// The file is empty and regular, so resolving "novel" under it gives a path whose parent
		// is not a folder, and the write has to fail.
		Path notAFolder = Files.writeString(dir.resolve("notAFolder"), "");

		try (DialogDriver dialogs = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() ->
					assertFalse(new ProjectFileSaver().saveProject(notAFolder.resolve("novel").toString(), project, false)));
		}
		// A failed save leaves the current-project setting as it was before the call.
		assertEquals(current, SettingKey.CURRENT_PROJECT.getString());
	}
}
