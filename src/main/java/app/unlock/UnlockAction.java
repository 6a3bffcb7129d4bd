/*
 * Opens the unlock dialog. When the feature flag or the stored credentials already report the
 * application as unlocked, it first asks for confirmation.
 */
package app.unlock;

import dialogs.Dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class UnlockAction extends AbstractAction {
	@Override
	public void actionPerformed(ActionEvent e) {
		boolean tryUnlock = true;
		final UnlockValidator unlock = new UnlockValidator();
		if (unlock.isUnlocked()) {
			// Any result other than 0 skips the dialog.
			if (Dialogs.yesNoDialog("This application is already unlocked\nDo you want to continue?",
					"Already Unlocked. Continue?", true) != 0) {
				tryUnlock = false;
			}
		}
		if (tryUnlock) {
			final UnlockDialog dialog = new UnlockDialog();
			dialog.setVisible(true);
		}
	}

}
