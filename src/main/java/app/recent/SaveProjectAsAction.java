/*
 * Saves the current project to its recorded path, and refuses in demo mode. If that path's file
 * name is the reserved blank-project name, the user is asked whether to choose another name. A
 * chosen name becomes the window title and the current project setting. ProjectFileSaver does the
 * write, and a timed popup confirms success when the setting allows.
 */
package app.recent;

import app.characters.ItemNode;
import app.characters.StoryDocument;

import app.event.ExportStartedEvent;

import app.main.MainWindow;

import app.settings3.ElementTypes;
import app.settings3.SettingKey;

import app.strings.EncodedStrings;

import app.unlock.UnlockValidator;

import dialogs.Dialogs;
import dialogs.TimedInfoPopup;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import language.Utils;

import message.Messages;

import org.bushe.swing.event.EventBus;

/**
* Action to save the current project as another file
*/
public class SaveProjectAsAction extends AbstractAction {
	final private MainWindow mainFrame;
	final private StoryDocument storyData;

	/**
	* Constructor for SaveProjectAsAction
	*
	* @param frame a main application frame
	* @param storyData a root document to use for storing data
	*/
	public SaveProjectAsAction(JFrame frame, ItemNode storyData) {
		// Both casts fail with ClassCastException unless the caller passes a StoryDocument and a
		// MainWindow.
		this.storyData = (StoryDocument)storyData;
		this.mainFrame = (MainWindow)frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		EventBus.publish(new ExportStartedEvent());
		UnlockValidator validator = new UnlockValidator();
		if (!validator.isUnlocked()) {
			Messages.showError(Utils.translate("CANNOT SAVE PROJECT FROM DEMO") + "\n\n" + Utils.translate("GO TO SETTINGS MENU AND SELECT {0} FIRST", EncodedStrings.unlockMenuItem));
			return;
		}
		String fileName = currentProjectPath();
		boolean confirmReplacement = false;
		// Only a blank-named file triggers the rename prompt. Any other path is saved in place
		// with no replacement prompt.
		if (isProjectFileNamed(fileName)) {
			if (Dialogs.yesNoDialog(Utils.translate("PROJECT WILL BE SAVED AS") + " '" + fileName + "'" + "\n\n" + Utils.translate("MAY BE OVER-WRITTEN IF YOU CREATE A NEW BLANK PROJECT") + "\n\n" +
				Utils.translate("CHANGE THIS TO ANOTHER NAME") + "\n\n") == JOptionPane.YES_OPTION) {
				String newName = new ProjectFileSaver().chooseSaveFile(mainFrame);
				// Cancelling the chooser aborts the save entirely.
				if (newName == null) {
					return;
				}
				else {
					// A newly chosen file may already exist, so saveProject is asked to confirm
					// the replacement.
					confirmReplacement = true;
					fileName = newName;
				}
				mainFrame.setTitle(fileName);
				SettingKey.CURRENT_PROJECT.setString(fileName);
			}
		}
		if (fileName != null) {
			if (new ProjectFileSaver().saveProject(fileName, storyData, confirmReplacement)) {
				if (SettingKey.SHOW_STORY_SAVED_DIALOG.getBoolean()) {
					TimedInfoPopup.showTimedInfo(Utils.translate("PROJECT SAVED"), 1500);
				}
			}
		}
	}

	private boolean isProjectFileNamed(String fileName) {
		boolean result = false;
		// The match ignores case and checks only the final name, so any folder holding a file with
		// the blank name matches.
		if (new File(fileName).getName().equalsIgnoreCase(ElementTypes.getBlankName())) {
			result = true;
		}
		return result;
	}

	private String currentProjectPath() {
		return ProjectFileSaver.getCurrentProjectPath();
	}
}
