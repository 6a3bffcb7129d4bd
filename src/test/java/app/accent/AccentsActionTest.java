/*
 * Loads the example project into an overview editor, selects the first character of its text, and
 * presses the key bound to the accent action. The dialog handler clicks the accented character
 * button. The first 14 characters of the plain text must then show that character where the
 * selected letter was.
 */
package app.accent;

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
 * Edit menu > Accents (Ctrl+K): the picked character replaces the selection in the editor.
 */
@Timeout(60)
class AccentsActionTest {

	@Test
	void accentKeyReplacesTheSelectionWithThePickedCharacter() throws Exception {
		try (DialogDriver driver = new DialogDriver().onDialog(dialog -> click(dialog, "\u00e9"))) {
			SwingUtilities.invokeAndWait(() -> {
				StoryDocument project = ExampleProject.load();
				EditorPanel editor = EditorKeys.overview(project);
				JTextPane pane = editor.getTextPane();
				// Offsets 0 to 1 cover only the leading letter, which the picked character must
				// replace rather than precede.
				pane.select(0, 1);
				String key = EditorAction.insertAccent.getKey();
				EditorKeys.press(editor, key);
				assertEquals("\u00e9 keeper finds", editor.getPlainText().substring(0, 14));
			});
		}
	}
}
