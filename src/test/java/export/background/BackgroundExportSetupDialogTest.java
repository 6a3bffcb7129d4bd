/*
 * Opens the setup dialog on the event thread, clicks the Characters and Locations option boxes and
 * confirms with OK. It then runs a TXT export into a temporary folder and looks for text from each
 * section. Afterwards the stored INCLUDE flag of both sections is set back to its default.
 */
package export.background;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.book.export.BookExportActionTest;
import app.book.export.SetupDialogs;
import app.settings3.SettingKey;
import controls.OptionCheckBox;
import persistence.PersistentSettings;

/**
 * Export > Background Details > Setup: the character and location sections switched on in the
 * dialog are added to the exported background details.
 */
@Timeout(60)
class BackgroundExportSetupDialogTest {

	@TempDir
	File folder;

	@AfterEach
	void restore() {
		for (SettingKey section : new SettingKey[] { SettingKey.OUTPUT_CHARACTERS, SettingKey.OUTPUT_LOCATIONS }) {
			PersistentSettings.putBoolean(section.getRegistryKey() + "/INCLUDE", section.getDefaultBoolean());
		}
	}

	@Test
	void addsTheSectionsSwitchedOn() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			BackgroundExportSetupDialog dialog = new BackgroundExportSetupDialog();
			for (OptionCheckBox box : SetupDialogs.findAll(dialog, OptionCheckBox.class)) {
				if (box.getText().equals("Characters") || box.getText().equals("Locations")) {
					// doClick flips the box, so the outcome depends on the stored state it starts
					// from; the cleanup puts that state back to the defaults for the next run.
					box.doClick();
				}
			}
			dialog.getOkButton().doClick();
		});
		String text = BookExportActionTest.export(TxtExportAction::new, new File(folder, "background.txt"));
		assertTrue(text.contains("Martha full name is Martha Quill."), text);
		assertTrue(text.contains("A white tower on a bare island"), text);
	}
}
