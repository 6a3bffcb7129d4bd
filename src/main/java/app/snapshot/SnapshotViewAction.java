package app.snapshot;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.characters.ItemNode;
import app.export.fonts.ComponentFactory;
import app.project.loader.ProjectLoader;
import app.settings3.SettingKey;
import bus.project.ProjectLoadedEvent;
import dialogs.DialogPanel;
import dialogs.DialogScreen;
import dialogs.Dialogs;
import language.Utils;
import message.Messages;

/**
 * Lists the snapshots of the current project and loads the chosen one in place of the project.
 * The project keeps its own file name, so the restored text is written to the project file only
 * when the user saves it.
 */
public class SnapshotViewAction extends AbstractAction {
	private final JFrame frame;
	private final ItemNode projectData;

	public SnapshotViewAction(JFrame frame, ItemNode projectData) {
		this.frame = frame;
		this.projectData = projectData;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A null or blank file name yields no snapshots, so the user only sees the information
		// message.
		String projectFile = projectData.getFileName();
		List<SavedSnapshotInfo> snapshots = listSnapshots(projectFile);
		if (snapshots.isEmpty()) {
			Messages.showInformation("There are no snapshots of '" + projectFile + "'");
			return;
		}

		// getChosen is read right after setVisible returns, and it stays null unless OK confirmed
		// a selection.
		SnapshotListDialog dialog = new SnapshotListDialog(snapshots);
		dialog.setVisible(true);
		SavedSnapshotInfo chosen = dialog.getChosen();
		if (chosen != null) {
			int option = Dialogs.yesNoDialog("Replace the project in memory with snapshot '" + chosen.getName() + "'?\n"
					+ "Changes not saved will be lost.", Utils.translate("RESTORE FROM SNAPSHOT"), true);
			// Any answer other than Yes, including closing the prompt, leaves the project in
			// memory untouched.
			if (option == JOptionPane.YES_OPTION) {
				restore(chosen, projectFile);
			}
		}
	}

	/**
	 * Snapshot numbers are zero-padded, so sorting the names in reverse lists the newest first.
	 */
	private List<SavedSnapshotInfo> listSnapshots(String projectFile) {
		List<SavedSnapshotInfo> result = new ArrayList<>();
		if (projectFile != null && !projectFile.trim().isEmpty()) {
			// The sort runs on this copy, so the list handed back by the manager is not reordered.
			List<String> files = new ArrayList<>(new SnapshotManager().listSnapshots(projectFile));
			Collections.sort(files, Collections.reverseOrder());
			for (String file : files) {
				result.add(new SavedSnapshotInfo(file));
			}
		}
		return result;
	}

	private void restore(SavedSnapshotInfo snapshot, String projectFile) {
		Element oldRoot = projectData.getRootElement();
		Element root = new ProjectLoader().loadProjectElement(projectData, snapshot.getPath());
		// A null root or the unchanged old root is treated as a failed load and reported.
		if (root != null && root != oldRoot) {
			// The loader names the project after the file read; the project file is kept instead,
			// and the checksum is cleared so the restored project counts as changed.
			projectData.setFileName(projectFile);
			projectData.setSavedChecksum(0);
			SettingKey.CURRENT_PROJECT.setString(projectFile);
			frame.setTitle(projectFile);
			// Published last, after the file name, checksum, setting and title are updated, so
			// subscribers see the restored project.
			EventBus.publish(new ProjectLoadedEvent());
		} else {
			Messages.showError("Cannot restore from snapshot '" + new File(snapshot.getPath()).getName() + "'");
		}
	}

	/**
	 * Shows the snapshots in a list; OK chooses the selected one.
	 */
	private static class SnapshotListDialog extends DialogPanel {
		private final JList<SavedSnapshotInfo> list;
		private SavedSnapshotInfo chosen = null;

		SnapshotListDialog(List<SavedSnapshotInfo> snapshots) {
			super(Utils.translate("RESTORE FROM SNAPSHOT"), DialogScreen.RestoreFromSnapshotDialog);
			DefaultListModel<SavedSnapshotInfo> model = new DefaultListModel<>();
			for (SavedSnapshotInfo snapshot : snapshots) {
				model.addElement(snapshot);
			}
			list = new JList<>(model);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// The caller never builds this dialog for an empty list, so index 0 exists and
			// preselects the newest snapshot.
			list.setSelectedIndex(0);
			add(ComponentFactory.createScrollPaneForList(list));
		}

		@Override
		public boolean confirm() {
			chosen = isOkPressed() ? list.getSelectedValue() : null;
			return false;
		}

		SavedSnapshotInfo getChosen() {
			return chosen;
		}
	}
}
