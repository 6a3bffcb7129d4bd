/*
 * Opens the overview editor of the example project and presses the web-link key with the caret
 * after the first letter. One test answers the address box with a Swing timer and checks that the
 * link is stored in the description; the other cancels and checks that the text is kept. saveToXml
 * writes the editor's text to the element that stored reads.
 */
package web.link;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.StoryDocument;
import app.editor2.EditorKeys;
import app.editor2.EditorPanel;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import xmlutils.XmlUtils;

/**
 * Links menu > Web link (Alt+W): the address asked for goes in at the caret as a link kept in the
 * item's text.
 */
@Timeout(60)
class HyperLinkActionTest {

	private StoryDocument project;

	private EditorPanel open() {
		project = ExampleProject.load();
		EditorPanel editor = EditorKeys.overview(project);
		// Caret position 1 is just after the leading "A" of the description.
		editor.getTextPane().setCaretPosition(1);
		return editor;
	}

	private String stored() {
		return XmlUtils.getText(project.getOverviewElement(), "description");
	}

	@Test
	void webLinkKeyAsksForTheAddressAndInsertsTheLink() throws Exception {
		// Types the address into the input box and presses OK
		Timer answer = new Timer(100, e -> {
			for (Window window : Window.getWindows()) {
				JOptionPane pane = window.isShowing() && window instanceof JDialog
						? DialogDriver.find((JDialog) window, JOptionPane.class) : null;
				if (pane != null) {
					// setInputValue supplies the typed text, and setValue closes the pane with OK.
					pane.setInputValue("https://example.org/lighthouse");
					pane.setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		answer.start();
		try {
			SwingUtilities.invokeAndWait(() -> {
				EditorPanel editor = open();
				EditorKeys.press(editor, "AddWebLink");
				editor.saveToXml();
				// The link starts right after the "A", where the caret was.
				assertTrue(stored().startsWith("A<A HREF=\"https://example.org/lighthouse\">"), stored());
			});
		} finally {
			// Stopping in finally keeps the timer from answering dialogs of later tests.
			answer.stop();
		}
	}

	@Test
	void cancellingTheAddressKeepsTheSelectedText() throws Exception {
		try (DialogDriver dialogs = new DialogDriver().answer(JOptionPane.CANCEL_OPTION)) {
			SwingUtilities.invokeAndWait(() -> {
				EditorPanel editor = open();
				// Selects characters 2 to 8 so a cancel has selected text to keep.
				editor.getTextPane().select(2, 8);
				EditorKeys.press(editor, "AddWebLink");
				editor.saveToXml();
				// After the cancel, the stored text keeps its opening words with no link.
				assertTrue(stored().startsWith("A keeper finds"), stored());
			});
		}
	}
}
