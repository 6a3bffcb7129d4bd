package web.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Desktop;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;

/**
 * Web > Dictionary asks for the word (none selected) and hands the lookup to the
 * browser, which is the host's; here only the steps before it run. The recent words stay with the action.
 */
@Timeout(60)
class SearchUrlActionTest {

	@Test
	void asksForTheWordAndOffersItAgain() throws Exception {
		// where the desktop can browse, the host's browser would open
		assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE));
		java.util.List<Object> offered = new java.util.ArrayList<>();
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(dialog -> {
				// Only the word prompt has a combo box. Any other dialog, such as the message
				// about the browser, is closed.
				JComboBox<?> combo = DialogDriver.find(dialog, JComboBox.class);
				if (combo != null) {
					for (int i = 0; i < combo.getItemCount(); i++) {
						offered.add(combo.getItemAt(i));
					}
					// The word is typed into the combo's editor, not picked from its list.
					combo.getEditor().setItem("lighthouse keeper");
					for (AbstractButton b : new AbstractButton[] { find(dialog, "Ok") }) {
						b.doClick();
					}
				} else {
					dialog.dispose();
				}
			});
			SearchUrlAction lookup = new SearchUrlAction("Dictionary", "Dictionary");
			SwingUtilities.invokeAndWait(lookup::openSelection);
			// Without a browser, the action reports that in a message.
			assertTrue(driver.allMessages().contains("browser"), driver.allMessages());
			// the next lookup offers the word again
			SwingUtilities.invokeAndWait(lookup::openSelection);
			// offered holds the items of both prompts, so its last entry comes from the second
			// prompt of the same action.
			assertEquals("lighthouse keeper", offered.get(offered.size() - 1));
		}
	}

	/**
	 * Depth-first search for the first button with exactly this text. It returns null when there
	 * is none.
	 */
	private static AbstractButton find(java.awt.Container c, String text) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof java.awt.Container) {
				AbstractButton found = find((java.awt.Container) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
