/*
 * Counts the current project's snapshots through SnapshotManager and reports when there are none.
 * Otherwise it asks a yes/no question and deletes them only on Yes.
 */
package app.snapshot;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import app.characters.ItemNode;
import dialogs.Dialogs;
import language.Utils;
import message.Messages;

/**
 * Deletes every snapshot of the current project after the user agrees.
 */
public class SnapshotDeleteAction extends AbstractAction {
	private final ItemNode projectData;

	public SnapshotDeleteAction(ItemNode projectData) {
		this.projectData = projectData;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String projectFile = projectData.getFileName();
		SnapshotManager manager = new SnapshotManager();
		int count = manager.countFiles(projectFile);
		// With no snapshots the user gets only a notice, with no question asked.
		if (count == 0) {
			Messages.showInformation("There are no snapshots of '" + projectFile + "'");
			return;
		}
		int option = Dialogs.yesNoDialog("Delete all " + count + " snapshots of '" + projectFile + "'?",
				Utils.translate("DELETE ALL SNAPSHOTS"), true);
		if (option == JOptionPane.YES_OPTION) {
			// The number deleteOldFiles returns is reported against the earlier count, so a
			// partial delete shows as fewer than that count.
			int deleted = manager.deleteOldFiles(projectFile);
			Messages.showInformation(deleted + " of " + count + " snapshots deleted.");
		}
	}
}
