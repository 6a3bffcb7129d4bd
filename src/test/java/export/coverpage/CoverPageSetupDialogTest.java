/*
 * Sets the cover name and chooses the exact word count in the setup dialog, confirms with OK,
 * exports to TXT and checks for the title, the name and a word count line. Cleanup resets the
 * three settings the dialog touched.
 */
package export.coverpage;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.book.export.BookExportActionTest;
import app.book.export.SetupDialogs;
import app.settings3.SettingKey;
import controls.SettingTextField;

/**
 * Export > Cover Page > Setup: the name typed in the dialog and the exact word count choice appear
 * on the exported cover page.
 */
@Timeout(60)
class CoverPageSetupDialogTest {

	@TempDir
	File folder;

	@AfterEach
	void restore() {
		SettingKey.COVER_NAME.setString("");
		SettingKey.COVER_WORD_COUNT_EXACT.setBoolean(false);
		SettingKey.COVER_WORD_COUNT_NONE.setBoolean(true);
	}

	@Test
	void nameAndWordCountAreOnTheCoverPage() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CoverPageSetupDialog dialog = new CoverPageSetupDialog();
			// the first field is the name
			SettingTextField name = SetupDialogs.findAll(dialog, SettingTextField.class).get(0);
			name.setText("Ann Example");
			// Fires the field's action listeners as pressing Enter would, which the test relies on
			// to store the typed name.
			name.postActionEvent();
			for (JRadioButton radio : SetupDialogs.findAll(dialog, JRadioButton.class)) {
				if (radio.getText().toLowerCase().contains("exact")) {
					radio.doClick();
				}
			}
			dialog.getOkButton().doClick();
		});
		String text = BookExportActionTest.export(CoverPageTxtAction::new, new File(folder, "cover.txt"));
		assertTrue(text.contains("The Lighthouse Keeper"), text);
		assertTrue(text.contains("Ann Example"), text);
		// The (?s) flag lets .* cross line breaks, and the character classes accept either case,
		// as in "Word Count: 1234".
		assertTrue(text.matches("(?s).*[Ww]ord [Cc]ount: \\d+.*"), text);
	}
}
