package app.unlock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;
import dialogs.DialogPanel;
import persistence.PersistentSettings;

/**
 * Unlock (job 138): the dialog refuses every code; after the third try it gives up and closes,
 * nothing is stored and the program stays locked.
 */
@Timeout(60)
class UnlockDialogTest {

	@Test
	void everyCodeIsRefusedThreeTimes() throws Exception {
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(d -> {
				UnlockPanel panel = DialogDriver.find(d, UnlockPanel.class);
				panel.setNameText("Jane Writer");
				panel.setCode1("ABCD1234");
				panel.setCode2("EFGH5678");
				for (int i = 0; i < 3 && d.isShowing(); i++) {
					DialogDriver.find(d, DialogPanel.class).getOkButton().doClick();
				}
			});
			SwingUtilities.invokeAndWait(() -> new UnlockAction().actionPerformed(null));
			assertEquals("Please make sure you type the name and  codes exactly. | "
					+ "Please make sure you type the name and  codes exactly. | "
					+ "There has been a problem with these details.  Contact us via the feedback form on our web-site.",
					driver.allMessages());
		}
		assertFalse(new UnlockValidator().isUnlocked());
		assertEquals("", PersistentSettings.get(UnlockValidator.getNameKey()));
	}

	/**
	 * Demo prompt on exit (job 139): MainWindow.confirmExit shows this dialog while locked and exits
	 * when it is closed (isCancelEnabled), but stays when Cancel is pressed.
	 */
	@Test
	void closingTheDemoPromptExitsCancelStays() throws Exception {
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
			UnlockDialog closed = show();
			assertTrue(closed.isCancelEnabled());
			driver.onDialog(d -> ((JButton) find(d, "Cancel")).doClick());
			UnlockDialog cancelled = show();
			assertFalse(cancelled.isCancelEnabled());
		}
	}

	private static UnlockDialog show() throws Exception {
		UnlockDialog[] dialog = new UnlockDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			dialog[0] = new UnlockDialog();
			dialog[0].setVisible(true);
		});
		return dialog[0];
	}

	private static Component find(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof JButton && text.equals(((JButton) child).getText())) {
				return child;
			}
			if (child instanceof Container) {
				Component found = find((Container) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
