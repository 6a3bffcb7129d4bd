package app.unicode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.StoryDocument;
import app.editor.actions.EditorAction;
import app.editor2.EditorPanel;
import app.project.loader.ProjectLoader;
import app.recent.DialogDriver;
import app.resources.AppPaths;

/**
 * Edit menu > Insert unicode character (Ctrl+D): the chosen character goes in at the caret of
 * the editor the key was pressed in.
 */
@Timeout(60)
class InsertUnicodeActionTest {

	private static boolean click(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText())) {
				((JButton) child).doClick();
				return true;
			}
			if (child instanceof Container && click((Container) child, text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	void unicodeKeyInsertsTheChosenCharacterAtTheCaret() throws Exception {
		try (DialogDriver driver = new DialogDriver().onDialog(dialog -> click(dialog, "\u00bd"))) {
			SwingUtilities.invokeAndWait(() -> {
				StoryDocument project = new StoryDocument();
				AppPaths.setProjectData(project);
				new ProjectLoader().loadProjectElement(project, "example.wnwx");
				EditorPanel editor = new EditorPanel();
				editor.loadElement(project.getOverviewElement());
				JTextPane pane = editor.getTextPane();
				pane.setCaretPosition(1);
				// The key's action is shared by every editor and learns its pane from the key event
				String key = EditorAction.insertUnicode.getKey();
				pane.getActionMap().get(pane.getInputMap().get(editor.getActionSet().getKeyStroke(key)))
						.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, key));
				assertEquals("A\u00bd keeper", editor.getPlainText().substring(0, 9));
			});
		}
	}
}
