/*
 * Runs the Text Compare tool on the overview of a project copied into a temporary folder. Beside
 * it sits one snapshot whose text differs by a single word. The DialogDriver callback handles two
 * dialogs in turn. The first has no DiffPanel, so the callback records the second snapshot entry,
 * selects it and presses Show Differences. The second holds the DiffPanel, and the callback
 * records its pane text. Each dialog is closed with OK, and afterwards the item's description must
 * still be the original text.
 */
package text.compare;

import static app.recent.DialogDriver.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JTextPane;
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
import dialogs.ExtendedDialog;
import text.diff.DiffPanel;
import xmlutils.XmlUtils;

/**
 * Editor Tools > Text Compare: the snapshots of the project are offered, marked Same or Different
 * for the item's text, and Show Differences marks what the snapshot has that the text lacks.
 */
@Timeout(60)
@ExtendWith(ProjectFolderReset.class)
class TextCompareToolTest {

	@Test
	void comparesTheItemTextWithASnapshot(@TempDir Path dir) throws Exception {
		String example = Files.readString(Path.of("example.wnwx"));
		Path file = dir.resolve("book.wnwx");
		Files.writeString(file, example);
		// The snapshot is named after the project file plus a counter and ".snapshot". Its text
		// adds "drowned", so the tool reports it as Different and the diff pane shows the word.
		Files.writeString(dir.resolve("book.wnwx.00000001.snapshot"), example.replace("finds a stranger", "finds a drowned stranger"));
		StoryDocument project = new StoryDocument();
		// Slot 0 receives the snapshot combo entry and slot 1 the diff pane text, both written
		// from the dialog callback.
		String[] seen = new String[2];

		try (DialogDriver dialogs = new DialogDriver().onDialog(dialog -> {
			ExtendedDialog host = (ExtendedDialog) dialog;
			DiffPanel diff = DialogDriver.find(dialog, DiffPanel.class);
			if (diff != null) {
				seen[1] = DialogDriver.find(diff, JTextPane.class).getText();
			} else {
				JComboBox<?> snapshots = DialogDriver.find(dialog, JComboBox.class);
				// Entry 1 is the snapshot that the assertion below expects; entry 0 is not
				// examined.
				seen[0] = snapshots.getItemAt(1).toString();
				snapshots.setSelectedIndex(1);
				button(dialog, "Show Differences").doClick();
			}
			host.getOkButton().doClick();
		})) {
			SwingUtilities.invokeAndWait(() -> {
				AppPaths.setProjectData(project);
				new ProjectLoader().loadProjectElement(project, file.toString());
				TextCompareTool tool = new TextCompareTool();
				tool.setElement(project.getOverviewElement());
				tool.actionPerformed(null);
			});
			// No message box may appear during the comparison; the collected messages become the
			// failure text.
			assertEquals(0, dialogs.messages.size(), dialogs.allMessages());
		}
		assertTrue(seen[0].startsWith("book.wnwx.00000001.snapshot") && seen[0].endsWith("[Different]"), seen[0]);
		assertTrue(seen[1].contains("drowned"), seen[1]);
		// Showing differences must leave the project's own description unchanged, still without
		// "drowned".
		assertEquals("A keeper finds a stranger washed up on the rocks, and the island is never quiet again.",
				XmlUtils.getText(project.getOverviewElement(), "description"));
	}
}
