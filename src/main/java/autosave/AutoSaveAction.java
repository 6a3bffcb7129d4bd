/*
 * Reads the snapshot limit before showing the auto-save dialog and again after setVisible returns,
 * and publishes a SnapshotCounter with the new limit only when the two values differ.
 */
package autosave;

import app.snapshot.SnapshotCounter;
import app.snapshot.SnapshotManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;

public class AutoSaveAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent event) {
		SnapshotManager backup = new SnapshotManager();
		int oldCount = backup.getMaxSnapshots();
		new AutoSaveDialog().setVisible(true);
		if (oldCount != backup.getMaxSnapshots()){
			EventBus.publish(new SnapshotCounter(backup.getMaxSnapshots()));
		}
	}

}
