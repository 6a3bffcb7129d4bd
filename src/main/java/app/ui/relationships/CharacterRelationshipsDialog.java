/*
 * Dialog that shows a RelationshipsChartPanel for the project inside a scroll pane placed in the
 * panel's center, with the Cancel button hidden.
 */
package app.ui.relationships;

import app.characters.ItemNode;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import app.export.fonts.ComponentFactory;
import dialogs.DialogPanel;
import dialogs.DialogScreen;
import utils.Args;

public class CharacterRelationshipsDialog extends DialogPanel {

	public CharacterRelationshipsDialog(ItemNode projectData, DialogScreen screenInfo, String title) {
		super(title, screenInfo);
		
		// Checked before any content is built, so a null project stops construction before a chart
		// panel is made.
		Args.checkArgument(projectData, "Cannot create relationships dialog");
				
		// An icon is set only when the screen's icon name is not blank after trimming.
		if (screenInfo.getIconName().trim().length() > 0) {
			setIconByName(screenInfo.getIconName());	
		}
		
		buildContent(projectData);
		
		hideCancelButton();
	}
	
	private void buildContent(ItemNode projectData) {
		JScrollPane scroll = ComponentFactory.createScrollPane();
		scroll.setViewportView(new RelationshipsChartPanel(projectData));
		createPanel().add(scroll, BorderLayout.CENTER);
	}
}
