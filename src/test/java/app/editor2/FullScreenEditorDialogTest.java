/*
 * Checks that text and a title edited in the full screen dialog are written back to the overview
 * element when the dialog closes. The DialogDriver callback stands in for the user: once the
 * dialog appears, it edits the text pane and title field and then disposes the dialog. The
 * assertions placed right after setVisible expect those edits to be in the XML by the time that
 * call returns.
 */
package app.editor2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import app.settings3.SettingKey;
import xmlutils.XmlUtils;

/**
 * The full screen editor of the toolbar button: the text and title edited in it go back to the
 * item when it closes.
 */
@Timeout(60)
class FullScreenEditorDialogTest {

	@Test
	void fullScreenEditsReturnToTheItemWhenClosed() throws Exception {
		// The driver is opened before the dialog is shown so that its callback is in place when
		// the dialog appears. It is closed by try-with-resources even if an assertion fails.
		try (DialogDriver driver = new DialogDriver().onDialog(dialog -> {
			JTextPane text = DialogDriver.find(dialog, JTextPane.class);
			// With the caret at 0, replaceSelection inserts at the start, so "The keeper meets
			// ..." becomes "Now. The keeper meets ...".
			text.setCaretPosition(0);
			text.replaceSelection("Now. ");
			DialogDriver.find(dialog, JTextField.class).setText("The Keeper");
			dialog.dispose();
		})) {
			SwingUtilities.invokeAndWait(() -> {
				StoryDocument project = ExampleProject.load();
				Element overview = project.getOverviewElement();
				// This is the id of the second character in the example project. Embedding it as a
				// CHARACTER tag means the expected text also checks that the link markup survives
				// the trip through the editor.
				long tom = XmlUtils.getLong(XmlUtils.getChildren(project.getCharactersElement(), "character").get(1), "id");
				String link = "<CHARACTER>" + tom + "</CHARACTER>";
				XmlUtils.setText(overview, "description", "The keeper meets " + link);
				// What the toolbar button does, without hiding a main window
				FullScreenEditorDialog dialog = new FullScreenEditorDialog("Overview",
						SettingKey.FULL_SCREEN_EDITOR.getRegistryKey(), null, true);
				dialog.loadElement(overview);
				dialog.setVisible(true);
				assertEquals("Now. The keeper meets " + link, XmlUtils.getText(overview, "description"));
				assertEquals("The Keeper", XmlUtils.getText(overview, "title"));
			});
			// seen lists the dialogs the driver met, so exactly one FullScreenEditorDialog must
			// have opened.
			assertEquals("[FullScreenEditorDialog]", driver.seen.toString());
		}
	}
}
