/*
 * Builds a damaged book.wnwx by cutting the example short, plus three snapshots: numbers 1 and 2
 * are whole but retitled, and number 3 is cut short. Inside invokeAndWait it runs the start-up
 * chain: ProjectFileValidator first, then ProjectRepairer, and SnapshotRestorer only if both fail.
 * Only then does it load the file with ProjectLoader.
 */
package app.snapshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import app.characters.StoryDocument;
import app.project.loader.ProjectLoader;
import app.project.loader.ProjectRepairer;
import app.recent.DialogDriver;
import app.recent.ProjectFileValidator;
import app.recent.ProjectFolderReset;
import app.resources.AppPaths;

/**
 * Start-up restore (MainWindow): a project that even the repairer cannot read is replaced by its
 * newest readable snapshot, keeping the damaged file beside it, and then opens.
 */
@Timeout(60)
@ExtendWith(ProjectFolderReset.class)
class SnapshotRestorerTest {

	@Test
	void unreadableProjectIsRestoredFromTheNewestReadableSnapshot(@TempDir Path dir) throws Exception {
		String example = Files.readString(Path.of("example.wnwx"));
		Path file = dir.resolve("book.wnwx");
		// The first 700 characters do not make a complete project, so both validation and repair
		// fail.
		Files.writeString(file, example.substring(0, 700));
		Files.writeString(dir.resolve("book.wnwx.00000001.snapshot"), example.replace("The Lighthouse Keeper", "Older"));
		Files.writeString(dir.resolve("book.wnwx.00000002.snapshot"), example.replace("The Lighthouse Keeper", "Newest"));
		// The highest-numbered snapshot is unreadable too, so the restorer has to pass over it and
		// use number 2.
		Files.writeString(dir.resolve("book.wnwx.00000003.snapshot"), example.substring(0, 900));
		String name = file.toString();
		// findHighestNumber reports 3 even though snapshot 3 is damaged, so it does not check
		// whether a snapshot can be read.
		assertEquals(3, new SnapshotFinder(name).findHighestNumber());
		StoryDocument project = new StoryDocument();
		AppPaths.setProjectData(project);

		try (DialogDriver dialogs = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> {
				if (!new ProjectFileValidator().isValidFile(name)) {
					ProjectRepairer repairer = new ProjectRepairer();
					repairer.setFileName(name);
					if (repairer.parse() == null) {
						SnapshotRestorer restorer = new SnapshotRestorer();
						restorer.setFileName(name);
						restorer.restoreIfDamaged();
					}
				}
				new ProjectLoader().loadProjectElement(project, name);
			});
			assertTrue(dialogs.allMessages().contains("restored from snapshot 'book.wnwx.00000002.snapshot'"), dialogs.allMessages());
		}
		assertEquals("Newest", project.getStory().getTitle());
		// The damaged text is kept as book-damaged.wnwx, with "-damaged" placed before the
		// extension.
		assertEquals(example.substring(0, 700), Files.readString(dir.resolve("book-damaged.wnwx")));
		SnapshotRestorer again = new SnapshotRestorer();
		again.setFileName(name);
		// Run again on the now readable file, the restorer does nothing and returns null.
		assertNull(again.restoreIfDamaged());
	}
}
