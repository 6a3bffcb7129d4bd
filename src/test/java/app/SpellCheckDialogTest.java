/*
 * Drives the spelling action on a pane that holds one misspelt word and answers its dialog: every
 * entry of the suggestion list is copied out, "world" is selected, and Change is pressed. The
 * dialog handler fills a suggestions list that the test thread reads afterwards. The assertions
 * check that "world" was offered and that the pane's own document was changed in place.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JTextPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;
import editor.action.SpellCheckAction;

/**
 * Tools > Spelling checks the editor text in the spell check dialog.
 */
@Timeout(60)
class SpellCheckDialogTest {

	/**
	 * Walks the tree depth first and adds every descendant, but not the container itself. Leaves
	 * end the recursion because they have no children.
	 */
	private static void collect(Container container, List<Component> found) {
		for (Component child : container.getComponents()) {
			found.add(child);
			if (child instanceof Container) {
				collect((Container) child, found);
			}
		}
	}

	@Test
	void suggestsAndChangesMisspeltWord() throws Exception {
		JTextPane pane = new JTextPane();
		pane.setText("The wrld turns");
		List<String> suggestions = new ArrayList<>();
		try (DialogDriver driver = new DialogDriver()) {
			// The handler is registered before the action runs, because the action opens its
			// dialog inside the invokeAndWait below.
			driver.onDialog(dialog -> {
				List<Component> all = new ArrayList<>();
				collect(dialog, all);
				for (Component c : all) {
					if (c instanceof JList) {
						ListModel<?> model = ((JList<?>) c).getModel();
						for (int i = 0; i < model.getSize(); i++) {
							suggestions.add(String.valueOf(model.getElementAt(i)));
						}
						// the writer clicks the suggestion
						((JList<?>) c).setValueIsAdjusting(true);
						((JList<?>) c).setSelectedValue("world", false);
						((JList<?>) c).setValueIsAdjusting(false);
					}
				}
				// Buttons are searched only after the list selection is set, so Change acts on the
				// chosen word. The return skips the dispose below.
				for (Component c : all) {
					if (c instanceof AbstractButton && "Change".equals(((AbstractButton) c).getText())) {
						((AbstractButton) c).doClick();
						return;
					}
				}
				// This line runs only when no Change button is found; it closes the dialog so the
				// action can return and the assertions report the failure.
				dialog.dispose();
			});
			// The action runs on the Swing thread and this call waits, so the dialog has been
			// handled before the driver closes.
			SwingUtilities.invokeAndWait(() -> new SpellCheckAction(pane, "Spelling").actionPerformed(null));
		}
		assertTrue(suggestions.contains("world"), suggestions.toString());
		// Reads the whole document, from 0 to its length, so the check covers the pane's real
		// text.
		assertEquals("The world turns", pane.getDocument().getText(0, pane.getDocument().getLength()));
	}
}
