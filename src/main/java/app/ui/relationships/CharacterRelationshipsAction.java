/*
 * Swing action that opens the character relationships chart dialog for a given story node. The
 * action is enabled as soon as it is built. Each time it fires, it initializes the project holder
 * and then shows a new dialog.
 */
package app.ui.relationships;

import app.characters.ItemNode;
import app.project.store.ProjectHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import dialogs.DialogScreen;

public class CharacterRelationshipsAction extends AbstractAction {

	private ItemNode projectData;
	
	public CharacterRelationshipsAction(ItemNode storyData) {
		super();
		setProjectData(storyData);
		enableAction();
	}

	private void setProjectData(ItemNode storyData) {
		// The assert only runs when assertions are enabled with -ea; otherwise a null argument is
		// stored as is.
		assert (storyData != null);
		
		projectData = storyData;
	}

	final void enableAction() {
		setEnabled(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		ProjectHolder.initialize();
				
		CharacterRelationshipsDialog characterRelationshipsWindow = new CharacterRelationshipsDialog(projectData, DialogScreen.RelationshipsDialog, "Character Driven Relationships Chart");
		characterRelationshipsWindow.setVisible(true);	
	}

}
