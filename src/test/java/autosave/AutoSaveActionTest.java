/*
 * Opens the autosave action's dialog twice, each time through a DialogDriver that ticks or unticks
 * the box, sets the minutes spinner and presses OK. It then reads the stored interval back through
 * a SnapshotManager. The interval is reset to 0 before and after, so other tests start with
 * autosave off.
 */
package autosave;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;
import app.snapshot.SnapshotManager;
import dialogs.ExtendedDialog;

/**
 * Settings > Tool settings > Autosave: the interval is chosen in minutes and kept in seconds,
 * applied at the next start; an unticked box turns autosave off.
 */
@Timeout(60)
class AutoSaveActionTest {

	private static void setAndConfirm(boolean on, int minutes) throws Exception {
		try (DialogDriver dialogs = new DialogDriver().onDialog(dialog -> {
			DialogDriver.find(dialog, JCheckBox.class).setSelected(on);
			DialogDriver.find(dialog, JSpinner.class).setValue(minutes);
			((ExtendedDialog) dialog).getOkButton().doClick();
		})) {
			SwingUtilities.invokeAndWait(() -> new AutoSaveAction().actionPerformed(null));
			// Every confirmation must show the restart notice, and the collected messages are
			// passed as the failure text.
			assertTrue(dialogs.allMessages().contains("applied when you restart"), dialogs.allMessages());
		}
	}

	@Test
	void storesTheIntervalInSecondsOrZeroWhenOff() throws Exception {
		SnapshotManager settings = new SnapshotManager();
		try {
			settings.setAutoSaveInterval(0);
			setAndConfirm(true, 15);
			// 15 minutes times 60 gives the 900 seconds that are stored.
			assertEquals(900, settings.getAutoSaveInterval());
			setAndConfirm(false, 15);
			assertEquals(0, settings.getAutoSaveInterval());
		} finally {
			settings.setAutoSaveInterval(0);
		}
	}
}
