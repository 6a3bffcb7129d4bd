/*
 * Action that opens a new conflict dialog for the story data it was given at construction, each
 * time it fires. It is enabled as soon as it is built.
 */
package app.ui3;

import app.characters.ItemNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import dialogs.DialogScreen;

public class OpenConflictAction extends AbstractAction {
	
	private ItemNode storyData;

	public OpenConflictAction(ItemNode storyData) {
		setStoryData(storyData);
		enable();
	}

	private void setStoryData(ItemNode storyData) {
		// Checked only when the JVM runs with assertions enabled.
		assert storyData != null;
		this.storyData = storyData;
	}
	
	final void enable() {
		setEnabled(true);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		ConflictDialog dialog = new ConflictDialog(
				storyData, 
				DialogScreen.ConflictDialog, 
				"Conflict");
		dialog.setVisible(true);
	}

}
