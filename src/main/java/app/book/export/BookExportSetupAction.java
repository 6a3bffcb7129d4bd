/*
 * Opens the book export setup dialog for a project when the action fires; the project must not be
 * null.
 */
package app.book.export;

import app.characters.ItemNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BookExportSetupAction extends AbstractAction {
	private ItemNode projectData;
	
	public BookExportSetupAction(ItemNode projectData) {
		assert(projectData != null);
		this.projectData = projectData;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		new BookExportSetupDialog(projectData).setVisible(true);
	}

}
