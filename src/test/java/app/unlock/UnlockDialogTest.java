package app.unlock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.main.MainWindow;
import app.recent.DialogDriver;
import dialogs.DialogPanel;
import persistence.PersistentSettings;

/**
 * Unlock: the dialog refuses every code; after the third try it gives up and closes,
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
				// The loop stops as soon as the dialog closes, so no click reaches a dialog that
				// has gone.
				for (int i = 0; i < 3 && d.isShowing(); i++) {
					DialogDriver.find(d, DialogPanel.class).getOkButton().doClick();
				}
			});
			SwingUtilities.invokeAndWait(() -> new UnlockAction().actionPerformed(null));
			// Two refusals come first and the closing message comes on the third try, with the
			// spacing exactly as shown.
			assertEquals("Please make sure you type the name and  codes exactly. | "
					+ "Please make sure you type the name and  codes exactly. | "
					+ "There has been a problem with these details.  Contact us via the feedback form on our web-site.",
					driver.allMessages());
		}
		assertFalse(new UnlockValidator().isUnlocked());
		// The stored name stays empty after every refusal.
		assertEquals("", PersistentSettings.get(UnlockValidator.getNameKey()));
	}

	/**
	 * Demo prompt on exit: while locked, MainWindow.confirmExit asks with the demo upgrade
	 * box, whose OK is "Finish" (exit); "Back to Program" returns to the program.
	 */
	@Test
	void exitWhileLockedOffersFinishOrBackToProgram() throws Exception {
		// A one-slot array lets the dialog handler pass its result out of the lambda.
		String[] shown = new String[1];
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(d -> {
				AbstractButton finish = DialogDriver.button(d, "Finish");
				shown[0] = d.getTitle() + ", Finish shown: " + (finish != null && finish.isVisible());
				// any other box is left by its Cancel, so the test does not hang
				if (!DialogDriver.click(d, "Back to Program")) {
					DialogDriver.click(d, "Cancel");
				}
			});
			// The project file given on the command line is needed, and confirmExit runs on the
			// event thread.
			SwingUtilities.invokeAndWait(() -> new MainWindow(new String[] {"example.wnwx"}).confirmExit());
		}
		// The demo box is expected, with its Finish button visible.
		assertEquals("Convert Demo To Full Version, Finish shown: true", shown[0]);
	}
}
