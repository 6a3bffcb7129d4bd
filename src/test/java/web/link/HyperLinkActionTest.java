package web.link;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.StoryDocument;
import app.editor2.EditorPanel;
import app.project.loader.ProjectLoader;
import app.recent.DialogDriver;
import app.resources.AppPaths;
import xmlutils.XmlUtils;

/**
 * Links menu > Web link (Alt+W): the address asked for goes in at the caret as a link kept in the
 * item's text.
 */
@Timeout(60)
class HyperLinkActionTest {

	private StoryDocument project;

	private EditorPanel open() {
		project = new StoryDocument();
		AppPaths.setProjectData(project);
		new ProjectLoader().loadProjectElement(project, "example.wnwx");
		EditorPanel editor = new EditorPanel();
		editor.loadElement(project.getOverviewElement());
		editor.getTextPane().setCaretPosition(1);
		return editor;
	}

	private static void press(EditorPanel editor, String key) {
		JTextPane pane = editor.getTextPane();
		pane.getActionMap().get(pane.getInputMap().get(editor.getActionSet().getKeyStroke(key)))
				.actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, key));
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
					pane.setInputValue("https://example.org/lighthouse");
					pane.setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		answer.start();
		try {
			SwingUtilities.invokeAndWait(() -> {
				EditorPanel editor = open();
				press(editor, "AddWebLink");
				editor.saveToXml();
				assertTrue(stored().startsWith("A<A HREF=\"https://example.org/lighthouse\">"), stored());
			});
		} finally {
			answer.stop();
		}
	}
}
