/*
 * Tests Web Settings in two ways. Editing the dictionary item's text in its dialog must store the
 * new text under its settings key. Building an ActionSet from the example project must not
 * overwrite a stored search URL. Each test resets its key to null in finally, so one test's value
 * does not carry into the next.
 */
package web.webitem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.editor.actions.ActionSet;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import dialogs.DialogPanel;
import menu.WebSettingsMenu;
import persistence.PersistentSettings;

/**
 * Settings > Web Settings: editing a lookup site's menu text stores it for the editor's
 * Web menu, and a stored site survives the next start.
 */
@Timeout(30)
class WebItemEditorDialogTest {

	@Test
	void editedTextIsStored() throws Exception {
		String key = "MENU_ITEM/DICTIONARY/TEXT";
		// Starts from null so the assertion below can only pass through what the dialog stores.
		PersistentSettings.put(key, null);
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(d -> {
				// The field is found by its current text, so it must show "Dictionary" when the
				// dialog opens; otherwise field returns null and setText throws.
				JTextField text = field(d, "Dictionary");
				text.setText("Word Book");
				DialogDriver.find(d, DialogPanel.class).getOkButton().doClick();
			});
			JMenu menu = new WebSettingsMenu().createMenu();
			// Index 2 of the Web Settings menu is taken to be the dictionary item.
			JMenuItem dictionary = menu.getItem(2);
			// Clicked on the Swing thread; the handler above fills the field and presses OK.
			SwingUtilities.invokeAndWait(dictionary::doClick);
			assertEquals("Word Book", PersistentSettings.get(key));
			// The driver must have recorded exactly one message; the full list is shown on
			// failure.
			assertEquals(1, driver.messages.size(), driver.allMessages());
		} finally {
			PersistentSettings.put(key, null);
		}
	}

	@Test
	void storedUrlSurvivesStart() {
		String key = "MENU_ITEM/SEARCH/URL";
		PersistentSettings.put(key, "https://example.org/find?q=");
		try {
			// Only the construction matters here: the stored URL must be the same afterwards.
			new ActionSet(ExampleProject.load());
			assertEquals("https://example.org/find?q=", PersistentSettings.get(key));
		} finally {
			PersistentSettings.put(key, null);
		}
	}

	/**
	 * Searches nested containers depth first and returns the first text field whose text matches,
	 * or null when none does.
	 */
	private static JTextField field(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof JTextField && text.equals(((JTextField) child).getText())) {
				return (JTextField) child;
			}
			if (child instanceof Container) {
				JTextField found = field((Container) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
