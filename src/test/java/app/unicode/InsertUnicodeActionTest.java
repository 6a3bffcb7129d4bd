package app.unicode;

import static app.recent.DialogDriver.click;
import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.StoryDocument;
import app.editor.actions.EditorAction;
import app.editor2.EditorKeys;
import app.editor2.EditorPanel;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;

/**
 * Edit menu > Insert unicode character (Ctrl+D): the chosen character goes in at the caret of
 * the editor the key was pressed in.
 */
@Timeout(60)
class InsertUnicodeActionTest {

	@Test
	void unicodeKeyInsertsTheChosenCharacterAtTheCaret() throws Exception {
		// The dialog is answered by clicking the button showing the half sign.
		try (DialogDriver driver = new DialogDriver().onDialog(dialog -> click(dialog, "\u00bd"))) {
			SwingUtilities.invokeAndWait(() -> {
				StoryDocument project = ExampleProject.load();
				EditorPanel editor = EditorKeys.overview(project);
				JTextPane pane = editor.getTextPane();
				// With the caret after the first character, the half sign lands between "A" and "
				// keeper", and the first nine characters read "A½ keeper".
				pane.setCaretPosition(1);
				// The key's action is shared by every editor and learns its pane from the key event
				String key = EditorAction.insertUnicode.getKey();
				EditorKeys.press(editor, key);
				assertEquals("A\u00bd keeper", editor.getPlainText().substring(0, 9));
			});
		}
	}
}
