package ui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.book.export.SetupDialogs;
import app.characters.StoryDocument;
import app.recent.DialogDriver;
import app.settings3.SettingKey;

/**
 * Import > Setup options: a scene break text set in the dialog splits the next imported file into
 * scenes there.
 */
@Timeout(60)
class OpenImportDialogActionTest {

	@TempDir
	File folder;

	@AfterEach
	void restore() {
		// Puts the default back so later imports in other tests are not split at "~~~".
		SettingKey.IMPORT_SCENE_BREAK_TEXT.setString(SettingKey.IMPORT_SCENE_BREAK_TEXT.getDefaultString());
	}

	@Test
	void sceneBreakTextSplitsTheImport() throws Exception {
		try (DialogDriver dialogs = new DialogDriver()) {
			// The handler is set before the action opens its modal dialog. invokeAndWait returns
			// only once that dialog is closed.
			dialogs.onDialog(dialog -> {
				// the chapter break field, then the scene break field
				JTextField sceneBreak = SetupDialogs.findAll(dialog, JTextField.class).get(1);
				sceneBreak.setText("~~~");
				SetupDialogs.findAll(dialog, JButton.class).stream()
						.filter(b -> b.getText().equals("Ok")).findFirst().orElseThrow().doClick();
			});
			SwingUtilities.invokeAndWait(() -> new OpenImportDialogAction().actionPerformed(null));
			// the panel stores its settings when the closed dialog's hiding reaches it
			SwingUtilities.invokeAndWait(() -> { });
		}
		// The stored setting is checked before the import that depends on it.
		assertEquals("~~~", SettingKey.IMPORT_SCENE_BREAK_TEXT.getString());

		File file = new File(folder, "story.txt");
		// The "~~~" line is where the scene break is expected. The heading line gives the chapter.
		Files.writeString(file.toPath(), "Chapter 2 Morning\nThe storm has passed.\n~~~\nTom wakes in the lamp room.\n");
		String messages = ImportFileActionTest.importInto(new StoryDocument(), file);
		assertTrue(messages.contains("Added 1 Chapter Added 1 Scene"), messages);
	}
}
