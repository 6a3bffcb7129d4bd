package app.accent;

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
 * Edit menu > Accents (Ctrl+K): the picked character replaces the selection in the editor.
 */
@Timeout(60)
class AccentsActionTest {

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
	void accentKeyReplacesTheSelectionWithThePickedCharacter() throws Exception {
		try (DialogDriver driver = new DialogDriver().onDialog(dialog -> click(dialog, "\u00e9"))) {
			SwingUtilities.invokeAndWait(() -> {
				StoryDocument project = new StoryDocument();
				AppPaths.setProjectData(project);
				new ProjectLoader().loadProjectElement(project, "example.wnwx");
				EditorPanel editor = new EditorPanel();
				editor.loadElement(project.getOverviewElement());
				JTextPane pane = editor.getTextPane();
				pane.select(0, 1);
				String key = EditorAction.insertAccent.getKey();
				pane.getActionMap().get(pane.getInputMap().get(editor.getActionSet().getKeyStroke(key)))
						.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, key));
				assertEquals("\u00e9 keeper finds", editor.getPlainText().substring(0, 14));
			});
		}
	}
}
