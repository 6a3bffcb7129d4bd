/*
 * Loads the example project into an overview editor and creates a hidden find or replace bar. It
 * then fires the editor's find or replace key through the text pane's input and action maps. The
 * bar must become visible, after which the test types into it and clicks its buttons by component
 * name. The project field keeps the loaded document so the replace test can read back the saved
 * description.
 */
package find.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.StoryDocument;
import app.editor.actions.EditorAction;
import app.editor2.EditorKeys;
import app.editor2.EditorPanel;
import app.project.loader.ExampleProject;
import xmlutils.XmlUtils;

/**
 * The find bar (Ctrl+F) and the find and replace bar (Ctrl+R) under the editor.
 */
@Timeout(60)
class FindPanelTest {

	private StoryDocument project;

	private EditorPanel open() {
		project = ExampleProject.load();
		EditorPanel editor = EditorKeys.overview(project);
		return editor;
	}

	private static void press(EditorPanel editor, EditorAction key) {
		JTextPane pane = editor.getTextPane();
		// The action set gives the keystroke, the pane's input map turns it into an action key,
		// and the action map gives the action, which gets an event whose source is the pane.
		KeyStroke stroke = editor.getActionSet().getKeyStroke(key.getKey());
		pane.getActionMap().get(pane.getInputMap().get(stroke))
				.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, key.getKey()));
	}

	private static void click(Container container, String name) {
		for (Component child : container.getComponents()) {
			if (name.equals(child.getName())) {
				((AbstractButton) child).doClick();
			}
		}
	}

	@Test
	void findKeyOpensTheBarOnTheEditorAndFindsTheNextMatch() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditorPanel editor = open();
			FindPanel bar = new FindPanel();
			bar.setVisible(false);
			press(editor, EditorAction.find);
			assertTrue(bar.isVisible());
			bar.setFindText("rocks");
			click(bar, "NEXT");
			String text = editor.getPlainText();
			// After NEXT the caret sits just past the first match: the index of "rocks" plus its
			// five letters.
			assertEquals(text.indexOf("rocks") + 5, editor.getTextPane().getCaretPosition());
			assertEquals(1, editor.getTextPane().getHighlighter().getHighlights().length);
		});
	}

	@Test
	void replaceKeyOpensTheReplaceBarAndReplacesEveryMatch() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			EditorPanel editor = open();
			FindReplacePanel bar = new FindReplacePanel();
			bar.setVisible(false);
			press(editor, EditorAction.replace);
			assertTrue(bar.isVisible());
			bar.setFindText("the");
			bar.setReplaceText("a");
			click(bar, "REPLACE_ALL");
			// Writes the pane back into the project, so the replacements can be read from the
			// description element.
			editor.saveToXml();
			assertEquals("A keeper finds a stranger washed up on a rocks, and a island is never quiet again.",
					XmlUtils.getText(project.getOverviewElement(), "description"));
		});
	}
}
