/*
 * Writes a valid book.wnwx and two retitled snapshots, loads the project, and runs
 * SnapshotViewAction. A dialog handler records the first two list entries, selects the second, and
 * presses the dialog's Ok button. The checks then cover the listing order, the message, the loaded
 * title, the file name kept by the document, and the current-project setting.
 */
package app.snapshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import app.characters.StoryDocument;
import app.project.loader.ProjectLoader;
import app.recent.DialogDriver;
import app.recent.ProjectFolderReset;
import app.resources.AppPaths;
import app.settings3.SettingKey;
import dialogs.ExtendedDialog;

/**
 * File > Restore from snapshot: the snapshots are listed newest first; the chosen one replaces
 * the project in memory, which keeps its own file name and counts as changed.
 */
@Timeout(60)
@ExtendWith(ProjectFolderReset.class)
class SnapshotViewActionTest {

	@Test
	void chosenSnapshotReplacesTheProjectInMemory(@TempDir Path dir) throws Exception {
		String example = Files.readString(Path.of("example.wnwx"));
		Path file = dir.resolve("book.wnwx");
		Files.writeString(file, example);
		Files.writeString(dir.resolve("book.wnwx.00000001.snapshot"), example.replace("The Lighthouse Keeper", "Older"));
		Files.writeString(dir.resolve("book.wnwx.00000002.snapshot"), example.replace("The Lighthouse Keeper", "Newest"));
		StoryDocument project = new StoryDocument();
		JFrame frame = new JFrame();
		// Holds the entries read inside the handler for the assertions made after the dialog has
		// closed.
		Object[] listed = new Object[2];

		try (DialogDriver dialogs = new DialogDriver().onDialog(dialog -> {
			JList<?> list = DialogDriver.find(dialog, JList.class);
			listed[0] = list.getModel().getElementAt(0);
			listed[1] = list.getModel().getElementAt(1);
			// Index 1 is snapshot 00000001, the older one, because the list is shown newest first.
			list.setSelectedIndex(1);
			((ExtendedDialog) dialog).getOkButton().doClick();
		})) {
			SwingUtilities.invokeAndWait(() -> {
				AppPaths.setProjectData(project);
				new ProjectLoader().loadProjectElement(project, file.toString());
				new SnapshotViewAction(frame, project).actionPerformed(null);
			});
			assertTrue(dialogs.allMessages().contains("with snapshot 'book.wnwx.00000001.snapshot'"), dialogs.allMessages());
		}
		frame.dispose();
		// An entry starts with the snapshot file name and may carry more text after it, hence
		// startsWith.
		assertTrue(listed[0].toString().startsWith("book.wnwx.00000002.snapshot"), listed[0].toString());
		assertTrue(listed[1].toString().startsWith("book.wnwx.00000001.snapshot"), listed[1].toString());
		assertEquals("Older", project.getStory().getTitle());
		// The document keeps the project's own path, not the snapshot's path.
		assertEquals(file.toString(), project.getFileName());
		assertEquals(file.toString(), SettingKey.CURRENT_PROJECT.getString());
		// The document counts as changed because the project in memory no longer matches book.wnwx
		// on disk.
		assertTrue(project.hasChanged());
	}
}
