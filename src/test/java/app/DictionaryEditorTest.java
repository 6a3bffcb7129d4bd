/*
 * Fills the user dictionary file with two words and drives the editor on the event thread to add
 * one word and delete the first listed word. It then confirms and checks both the file and a new
 * spell engine. The file's original bytes are read first and written back in finally, so the real
 * dictionary is restored even when an assertion fails.
 */
package app;

import static app.recent.DialogDriver.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;
import app.resources.AppPaths;
import app.spellcheck.DefaultSpellEngine;

/**
 * Settings > Tool settings > Edit user dictionary adds and deletes words.
 */
@Timeout(60)
class DictionaryEditorTest {

	@Test
	void addsAndDeletesUserWords() throws Exception {
		Path file = Paths.get(AppPaths.getDictionaryFolder() + AppPaths.getUserDictionaryName());
		byte[] before = Files.readAllBytes(file);
		Files.write(file, "Alpha\nBeta\n".getBytes());
		try (DialogDriver driver = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> {
				DictionaryEditor editor = new DictionaryEditor("Edit user dictionary");
				editor.openDictionaryFile(file.toString());
				DialogDriver.find(editor, JTextField.class).setText("wrold");
				button(editor, "Add word to dictionary").doClick();
				JList<?> list = DialogDriver.find(editor, JList.class);
				// Index 0 is Alpha, the first word written to the file, so deleting it must leave
				// Beta followed by the added word.
				list.setSelectedIndex(0);
				button(editor, "Delete selected words").doClick();
				editor.confirm();
			});
			// Read only after invokeAndWait returns, so confirm has already run on the event
			// thread.
			List<String> words = Files.readAllLines(file);
			assertEquals(Arrays.asList("Beta", "wrold"), words);
			// the spell checker takes the new word at once
			assertFalse(new DefaultSpellEngine().isMisspelled("wrold"));
		} finally {
			Files.write(file, before);
		}
	}
}
