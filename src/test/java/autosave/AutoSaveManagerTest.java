/*
 * Works on a copy of the example project in a temporary folder and lists the files there that
 * start with "book" to see what the autosave manager wrote or deleted. The first test runs the
 * timer with a one-second interval for 2.5 seconds and expects no new file and unchanged contents.
 * The second seeds five numbered snapshots and publishes a SnapshotCounter on the event thread.
 * Changed settings are restored in finally blocks.
 */
package autosave;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.recent.ProjectFolderReset;
import app.snapshot.SnapshotCounter;
import app.snapshot.SnapshotManager;
import xmlutils.XmlUtils;

/**
 * Autosave: locked (demo) the timer saves nothing; a new snapshot limit prunes the oldest
 * snapshots of the project down to the limit.
 */
@Timeout(60)
@ExtendWith(ProjectFolderReset.class)
class AutoSaveManagerTest {

	private static List<String> files(Path dir) {
		// The names are sorted so the list compares in a fixed order, and the zero-padded numbers
		// make name order follow snapshot order, so 00000004 sorts before 00000005.
		String[] names = dir.toFile().list((d, name) -> name.startsWith("book"));
		Arrays.sort(names);
		return Arrays.asList(names);
	}

	@Test
	void demoTimerSavesNothing(@TempDir Path dir) throws Exception {
		Path file = ExampleProject.copyTo(dir);
		StoryDocument project = ExampleProject.open(file);
		XmlUtils.setText(project.getOverviewElement(), "title", "Edited");
		SnapshotManager settings = new SnapshotManager();
		try {
			settings.setAutoSaveInterval(1);
			AutoSaveTarget autoSave = new AutoSaveManager();
			autoSave.setStoryData(project);
			autoSave.start();
			Thread.sleep(2500);
		} finally {
			settings.setAutoSaveInterval(0);
		}
		assertEquals(List.of("book.wnwx"), files(dir));
		// The copy must still match example.wnwx in the working folder byte for byte, so the
		// edited title was never written.
		assertEquals(Files.readString(Path.of("example.wnwx")), Files.readString(file));
	}

	@Test
	void newSnapshotLimitPrunesTheOldest(@TempDir Path dir) throws Exception {
		Path file = ExampleProject.copyTo(dir);
		for (int i = 1; i <= 5; i++) {
			Files.copy(file, dir.resolve("book.wnwx.0000000" + i + ".snapshot"));
		}
		StoryDocument project = ExampleProject.open(file);
		SnapshotManager settings = new SnapshotManager();
		int oldCount = settings.getMaxSnapshots();
		try {
			settings.setAutoSaveCount(2);
			AutoSaveManager autoSave = new AutoSaveManager();
			autoSave.setStoryData(project);
			SwingUtilities.invokeAndWait(() -> EventBus.publish(new SnapshotCounter(2)));
			assertEquals(List.of("book.wnwx", "book.wnwx.00000004.snapshot", "book.wnwx.00000005.snapshot"), files(dir));
		} finally {
			settings.setAutoSaveCount(oldCount);
		}
	}
}
