/*
 * Turns off the scene-number option in the export setup dialog, confirms with OK, then exports the
 * example book as plain text. Scene titles must lose their numbers while chapter titles keep
 * theirs. The option lives in persistent settings, so it outlasts the test, and restore switches
 * it back on.
 */
package app.book.export;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.characters.StoryDocument;
import app.settings3.SettingKey;
import controls.OptionCheckBox;
import persistence.PersistentSettings;

/**
 * Export > Book > Setup: scene numbers switched off in the dialog are left out of the exported
 * book's scene titles.
 */
@Timeout(60)
class BookExportSetupDialogTest {

	@TempDir
	File folder;

	@AfterEach
	void restore() {
		// Runs after each test, even one that failed, so later exports see scene numbers switched
		// on again.
		PersistentSettings.putBoolean(SettingKey.OUTPUT_SCENES_NUMBERS.getRegistryKey(), true);
	}

	@Test
	void sceneNumbersCanBeLeftOut() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			BookExportSetupDialog dialog = new BookExportSetupDialog(new StoryDocument());
			for (OptionCheckBox box : SetupDialogs.findAll(dialog, OptionCheckBox.class)) {
				// Matching the label clicks only the scene-number box. A click toggles it, so the
				// box must start checked for the option to end up off.
				if (box.getText().equals("Scene numbers before title")) {
					box.doClick();
				}
			}
			dialog.getOkButton().doClick();
		});
		String text = BookExportActionTest.export(TxtExportAction::new, new File(folder, "book.txt"));
		assertTrue(text.contains("Scene Lamp Room"), text);
		assertTrue(text.contains("Chapter 1 The Storm"), text);
	}
}
