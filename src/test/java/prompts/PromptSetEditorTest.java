/*
 * Edits the Building Scenes prompt set in a PromptSetEditor on the Swing thread: sets the second
 * text field, clicks Add new prompt once and confirms, then reads the saved file. The file's bytes
 * are read first and written back in finally, so the set on disk is unchanged afterwards.
 */
package prompts;

import static app.book.export.SetupDialogs.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;
import app.resources.AppPaths;

/**
 * Writing tools > Prompts > Edit prompt set changes a set and saves it on OK.
 */
@Timeout(60)
class PromptSetEditorTest {

	@Test
	void savesTheEditedSet() throws Exception {
		Path file = Paths.get(AppPaths.getPromptsFolder() + "Building Scenes.scene.prompts.xml");
		byte[] before = Files.readAllBytes(file);
		try (DialogDriver driver = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> {
				PromptSetEditor editor = new PromptSetEditor();
				List<JTextField> fields = new ArrayList<>();
				findAll(editor, JTextField.class, fields);
				assertEquals("Building Scenes", fields.get(0).getText());
				fields.get(1).setText("A. Writer");
				List<AbstractButton> buttons = new ArrayList<>();
				findAll(editor, AbstractButton.class, buttons);
				// Only buttons labelled Add new prompt remain after the filter, and the first is
				// clicked once.
				buttons.removeIf(b -> !"Add new prompt".equals(b.getText()));
				buttons.get(0).doClick();
				editor.confirm();
			});
			String saved = new String(Files.readAllBytes(file), "ISO-8859-1");
			assertTrue(saved.contains("<creator>A. Writer</creator>"), saved);
			// Splitting on the tag yields one more piece than there are tags, hence the - 1; five
			// prompts are expected after the added one.
			assertEquals(5, saved.split("<prompt>").length - 1, saved);
		} finally {
			Files.write(file, before);
		}
	}
}
