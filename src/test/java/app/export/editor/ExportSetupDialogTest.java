/*
 * Sets the main heading size in the export setup dialog, checks that OK stores it in the
 * persistent settings, and then exports a DOCX. The test confirms the heading run in that file
 * carries the new size, showing the export reads the setting back.
 */
package app.export.editor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.book.export.BookExportActionTest;
import app.book.export.DocxExportAction;
import app.recent.DialogDriver;
import app.settings3.SettingKey;
import controls.FontChooser;
import persistence.PersistentSettings;

/**
 * Export > Export general setup options: a heading size set in the dialog is used by the next book
 * export.
 */
@Timeout(60)
class ExportSetupDialogTest {

	/**
	 * JUnit gives each test a fresh temporary folder for the exported book.
	 */
	@TempDir
	File folder;

	private static final String SIZE_KEY = SettingKey.TEXT_HEADING_POINT_SIZE.getRegistryKey();

	/**
	 * The heading size is a persistent setting, so it is reset to its default after each test to
	 * avoid leaking into other tests.
	 */
	@AfterEach
	void restore() {
		SettingKey.TEXT_HEADING_POINT_SIZE.setInteger(SettingKey.TEXT_HEADING_POINT_SIZE.getDefaultInteger());
	}

	@Test
	void headingSizeIsUsedByTheExport() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ExportSetupDialog dialog = new ExportSetupDialog();
			// the first chooser of the fonts tab is the main heading's
			FontChooser heading = DialogDriver.find(dialog, FontChooser.class);
			// Changing the chooser's spinner is what OK then saves.
			DialogDriver.find(heading, JSpinner.class).setValue(26);
			dialog.getOkButton().doClick();
		});
		// A default of 0 is used so that a missing key fails the check instead of matching.
		assertTrue(PersistentSettings.getInt(SIZE_KEY, 0) == 26, "stored " + PersistentSettings.getInt(SIZE_KEY, 0));
		String xml = BookExportActionTest.export(DocxExportAction::new, new File(folder, "book.docx"));
		// The first chapter heading's text run marks where the heading paragraph sits in the
		// document XML.
		int heading = xml.indexOf("<w:t>Chapter 1 The Storm");
		// DOCX sizes are in half-points, so 26 pt appears as w:val="52". Only the 300 characters
		// before the heading text are searched, so the size must belong to this heading's run
		// properties.
		assertTrue(xml.substring(heading - 300, heading).contains("<w:sz w:val=\"52\"/>"), xml);
	}
}
