/*
 * Copies the example into a temporary folder and adds two snapshot copies named after it plus one
 * named after another project. It then loads the project on the event thread, runs the delete
 * action, and lists the files left behind.
 */
package app.snapshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.project.loader.ProjectLoader;
import app.recent.DialogDriver;
import app.recent.ProjectFolderReset;
import app.resources.AppPaths;

/**
 * File > Delete all snapshots: after the user agrees every snapshot of the project goes; the
 * project file and other projects' snapshots stay.
 */
@Timeout(60)
@ExtendWith(ProjectFolderReset.class)
class SnapshotDeleteActionTest {

	@Test
	void deletesEverySnapshotOfTheProjectOnly(@TempDir Path dir) throws Exception {
		Path file = ExampleProject.copyTo(dir);
		// A snapshot name is the project file name, an eight-digit number and ".snapshot". Only
		// names that begin with this project's file name should be deleted.
		for (String name : List.of("book.wnwx.00000001.snapshot", "book.wnwx.00000002.snapshot", "other.wnwx.00000001.snapshot")) {
			Files.copy(file, dir.resolve(name));
		}
		StoryDocument project = new StoryDocument();

		try (DialogDriver dialogs = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> {
				AppPaths.setProjectData(project);
				new ProjectLoader().loadProjectElement(project, file.toString());
				new SnapshotDeleteAction(project).actionPerformed(null);
			});
			// The message gives deleted against found, here 2 of 2.
			assertTrue(dialogs.allMessages().contains("2 of 2 snapshots deleted"), dialogs.allMessages());
		}
		// Only project and snapshot files are listed, and they are sorted, so other files in the
		// folder and the listing order do not affect the comparison.
		String[] left = dir.toFile().list((d, name) -> name.endsWith(".wnwx") || name.endsWith(".snapshot"));
		java.util.Arrays.sort(left);
		assertEquals(List.of("book.wnwx", "other.wnwx.00000001.snapshot"), List.of(left));
	}
}
