package app.recent;

import app.characters.StoryDocument;

import app.event.ExportStartedEvent;

import app.main.MainWindow;

import app.config.FolderSettings;

import app.unlock.UnlockValidator;

import app.strings.EncodedStrings;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import language.Utils;

import message.Messages;

import org.bushe.swing.event.EventBus;

/**
* Action to export current project to a given file
*
* This can be used to export current project to a new file
*/
public class ExportProjectAction extends AbstractAction {
	final private MainWindow mainFrame;
	final private StoryDocument storyData;

	/**
	* Constructor for ExportProjectAction
	*
	* @param frame a main application frame
	* @param storyData a root document to use for storing data
	*/
	public ExportProjectAction(JFrame frame, StoryDocument storyData) {
		this.mainFrame = (MainWindow)frame;
		this.storyData = storyData;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Published before the unlock check, so listeners get the event even when the export is
		// refused.
		EventBus.publish(new ExportStartedEvent());
		UnlockValidator validator = new UnlockValidator();
		if (!validator.isUnlocked()) {
			Messages.showError(Utils.translate("CANNOT SAVE PROJECT FROM DEMO") + "\n\n" + Utils.translate("GO TO SETTINGS MENU AND SELECT {0} FIRST", EncodedStrings.unlockMenuItem));
			return;
		}
		String fileName = chooseExportFile();
		// The chooser returns null on cancel, which is expected to fail this check and end the
		// action.
		if (FileUtils.isValidFileName(fileName)) {
			rememberExportDirectory(fileName);
			// The folder is remembered even when the user then declines to replace an existing
			// file.
			new ProjectFileSaver().saveProject(fileName, storyData, true);
			// FileNameHolder gets the name as chosen, which may lack the extension that
			// saveProject added to the written file.
			EventBus.publish(new FileNameHolder(fileName));
		}
	}

	private String chooseExportFile() {
		return new ProjectFileSaver().chooseSaveFile(mainFrame, Utils.translate("SAVE PROJECT TO A NEW FILE"));
	}

	private void rememberExportDirectory(String fileName) {
		FolderSettings folderSettings = new FolderSettings();
		folderSettings.setProjectFolder(new File(fileName).getParent());
	}
}
