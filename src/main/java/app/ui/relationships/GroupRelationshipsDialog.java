/*
 * Dialog hosting a RelationshipsGraphPanel in a scroll pane. The Cancel button is hidden and the
 * host window's close control does nothing. refreshPositions hands off to the panel so the caller
 * can store the current vertex positions once the dialog is done.
 */
package app.ui.relationships;

import app.characters.ItemNode;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import app.export.fonts.ComponentFactory;
import dialogs.DialogPanel;
import dialogs.DialogScreen;
import utils.Args;

public class GroupRelationshipsDialog extends DialogPanel {

	/**
	 * Kept as a field so refreshPositions can reach the panel after construction.
	 */
	private RelationshipsGraphPanel chartPanel;
	
	public GroupRelationshipsDialog(ItemNode projectData, DialogScreen screenInfo, String title) {
		super(title, screenInfo);
		
		Args.checkArgument(projectData, "Cannot create relationships dialog");
				
		if (screenInfo.getIconName().trim().length() > 0) {
			setIconByName(screenInfo.getIconName());	
		}
		
		buildContent(projectData);
		
		hideCancelButton();
		
		// Turns off the window's close control, leaving the dialog's own remaining button as the
		// way out.
		getHost().setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	}
	
	private void buildContent(ItemNode projectData) {
		JScrollPane scroll = ComponentFactory.createScrollPane();
		chartPanel = new RelationshipsGraphPanel(projectData);
		scroll.setViewportView(chartPanel);
		createPanel().add(scroll, BorderLayout.CENTER);
	}

	public void refreshPositions() {
		// Set in buildContent from the constructor, so the assert holds for any fully built
		// dialog.
		assert(chartPanel != null);
		
		chartPanel.syncPositions();
	}
}
