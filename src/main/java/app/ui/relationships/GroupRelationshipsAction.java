/*
 * Swing action that opens the group relationships graph dialog. When the dialog reports OK, it
 * copies the laid-out vertex positions back onto the characters.
 */
package app.ui.relationships;

import app.characters.ItemNode;
import app.project.store.ProjectHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import dialogs.DialogScreen;

public class GroupRelationshipsAction extends AbstractAction {

	private ItemNode projectData;
	
	public GroupRelationshipsAction(ItemNode storyData) {
		super();
		setProjectData(storyData);
		enableAction();
	}

	private void setProjectData(ItemNode storyData) {
		// The assert only runs when assertions are enabled; otherwise null is stored.
		assert (storyData != null);
		
		projectData = storyData;
	}

	final void enableAction() {
		setEnabled(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ProjectHolder.initialize();
				
		GroupRelationshipsDialog groupRelationshipsWindow = new GroupRelationshipsDialog(projectData, DialogScreen.RelationshipsDialog, "Group Driven Relationships Chart");
		groupRelationshipsWindow.setVisible(true);
		
		// The check follows setVisible, so positions are written only after the dialog reports OK.
		// Otherwise the characters keep their earlier positions.
		if (groupRelationshipsWindow.isOkPressed()) {
			groupRelationshipsWindow.refreshPositions();
		}
	}
}
