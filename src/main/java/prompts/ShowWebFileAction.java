package prompts;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import app.main.MainWindow;
import app.resources.AppPaths;
import message.Messages;

/**
 * Lets the user pick one of the prompt sets in the prompts folder and opens it in the prompt
 * viewer, where the replies can be written and copied into the project.
 */
public class ShowWebFileAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		// An empty template passed to listMatchingFiles matches every prompt set file in the
		// folder.
		PromptSetLocator locator = new PromptSetLocator();
		// An empty template matches every prompt set file.
		List<String> files = locator.listMatchingFiles("", AppPaths.getPromptsFolder());
		if (files.isEmpty()) {
			Messages.showInformation("There are no prompt sets in '" + AppPaths.getPromptsFolder() + "'");
			return;
		}

		// The selection is read right after setVisible, so this only works while the picker blocks
		// until it is closed.
		PromptSetPickerDialog picker = new PromptSetPickerDialog();
		picker.setFiles(files);
		picker.setVisible(true);

		String selected = picker.getSelectedName();
		if (selected != null) {
			PromptSetViewerDialog viewer = new PromptSetViewerDialog(MainWindow.getMainFrame());
			// The chosen name is appended to the folder path as it is. The viewer opens only if
			// the file loads.
			if (viewer.loadPromptSetFile(AppPaths.getPromptsFolder() + selected)) {
				// Not modal, so the main window stays usable while replies are copied across.
				viewer.setModal(false);
				viewer.setVisible(true);
			}
		}
	}
}
