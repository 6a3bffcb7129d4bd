/*
 * Dialog that builds a conflict chart panel for the project's root element and shows it in a
 * scroll pane with the button panel hidden. The dialog makes itself visible at the end of
 * construction.
 */
package app.ui3;

import app.characters.ItemNode;

import javax.swing.JScrollPane;

import utils.Args;

import app.export.fonts.ComponentFactory;
import dialogs.DialogPanel;
import dialogs.DialogScreen;

public class ConflictDialog extends DialogPanel {

	private final ConflictChartPanel chart;

	public ConflictDialog(ItemNode projectData, DialogScreen screenInfo, String title) {
		super(title, screenInfo);

		// The project data must pass this check before any chart is built.
		Args.checkArgument(projectData, "Cannot create conflict chart");

		chart = new ConflictChartPanel();
		chart.loadDocument(projectData.getRootElement());

		// A blank icon name leaves the dialog icon unchanged; a null name would fail here.
		if (screenInfo.getIconName().trim().length() > 0) {
			setIconByName(screenInfo.getIconName());
		}

		layoutContent();
	}

	private void layoutContent() {
		hideButtonPanel();

		JScrollPane scroll = ComponentFactory.createScrollPane();
		scroll.setViewportView(chart);

		createPanel().add(scroll, "Center");

		this.setVisible(true);
	}

}
