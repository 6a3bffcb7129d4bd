/*
 * Shows the stored auto-save interval in an AutoSavePanel, hides Cancel, and on confirm writes the
 * panel's value back through SnapshotManager.
 */
package autosave;

import app.snapshot.SnapshotManager;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.BorderLayout;

import message.Messages;

public class AutoSaveDialog extends DialogPanel{

	private AutoSavePanel panel;

	public AutoSaveDialog() {
		super("Auto-Save Settings", DialogScreen.AutoSaveDialog);
		// Must run before loadSettings, which writes into the panel created here.
		initLayout();
		loadSettings();
		hideCancelButton();
	}

	private void initLayout() {
		panel = new AutoSavePanel();
		setLayout(new BorderLayout());
		add(panel, BorderLayout.CENTER);
	}

	@Override
	public boolean confirm() {
		SnapshotManager backup = new SnapshotManager();
		// Compared before saving so the restart notice appears only on a real change; the value is
		// stored either way.
		if (backup.getAutoSaveInterval() != panel.getInterval()){
			Messages.showInformation("The change to the auto-save interval will be applied when you restart the program.");
		}
		backup.setAutoSaveInterval(panel.getInterval());
		super.confirm();
		return false;
	}

	private void loadSettings() {
		SnapshotManager backup = new SnapshotManager();
		panel.setInterval(backup.getAutoSaveInterval());
	}

}
