/*
 * Tests the tidy-text action in two ways. The first stores text with doubled spaces, straight
 * quotes and a trailing picture link, runs the editor's tidy action and expects the stored
 * description and the editor to hold the same tidied text. The second opens the tidy settings
 * dialog, unticks Remove Extra Spaces through a DialogDriver, and checks that the setting is then
 * off.
 */
package app.tidy.ui;

import static app.recent.DialogDriver.click;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.StoryDocument;
import app.editor.actions.EditorAction;
import app.editor2.EditorKeys;
import app.editor2.EditorPanel;
import app.events3.ElementEvent;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import app.settings3.SettingKey;
import xmlutils.XmlUtils;

/**
 * Tidy text (toolbar button) on the item being edited, and its settings dialog.
 */
@Timeout(60)
class TidyTextActionTest {

	@Test
	void tidyButtonTidiesTheTextAndKeepsPictureLinks() throws Exception {
		try (DialogDriver driver = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> {
				StoryDocument project = ExampleProject.load();
				// Text that ends with a picture link is kept whole when the item is shown
				XmlUtils.setText(project.getOverviewElement(), "description",
						"He said  \"hello\"  twice.<IMG src=\"./pictures/gull.png\"  ALT=\"gull.png\">");
				EditorPanel editor = EditorKeys.overview(project);
				SettingKey.TIDY_TEXT_SMART_QUOTES.setBoolean(true);
				SettingKey.TIDY_TEXT_REMOVE_EXTRA_SPACES.setBoolean(true);
				// A key press in the editor announces its item, which the tidy action works on
				EventBus.publish(new ElementEvent(project.getOverviewElement()));
				editor.getActionSet().getAction(EditorAction.tidyTextRun.getKey())
						.actionPerformed(new ActionEvent(editor.getTextPane(), ActionEvent.ACTION_PERFORMED, ""));
				// Only the doubled spaces in the prose are reduced; the two spaces inside the IMG
				// tag stay. The tag's only change is its ALT value, rewritten to name the picture.
				String tidied = "He said \u201Chello\u201D twice.<IMG src=\"./pictures/gull.png\"  ALT=\"Link to picture 'gull.png'\">";
				assertEquals(tidied, XmlUtils.getText(project.getOverviewElement(), "description"));
				assertEquals(tidied, editor.getText());
			});
		}
	}

	@Test
	void settingsDialogChangesWhatTidyDoes() throws Exception {
		// Set on first, so unticking the box in the dialog has a visible effect.
		SettingKey.TIDY_TEXT_REMOVE_EXTRA_SPACES.setBoolean(true);
		try (DialogDriver driver = new DialogDriver().onDialog(dialog -> {
			click(dialog, "Remove Extra Spaces");
			click(dialog, "Ok");
		})) {
			SwingUtilities.invokeAndWait(() -> new OpenTidySettingsAction().actionPerformed(null));
			// The driver must have seen exactly one dialog, of class ExtendedDialog.
			assertEquals("[ExtendedDialog]", driver.seen.toString());
		}
		assertFalse(SettingKey.TIDY_TEXT_REMOVE_EXTRA_SPACES.getBoolean());
	}
}
