package app.recent;

import app.characters.StoryDocument;
import app.characters.StoryWriter;

import bus.project.ProjectLoadedEvent;

import app.events3.ElementChangedEvent;

import app.project.loader.ProjectLoader;

import app.resources.AppPaths;

import app.settings3.SettingKey;

import app.unlock.UnlockValidator;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import language.Utils;

import logging.Logger;

import menu.actions.FileExtensionFilter;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import utils.StoryXml;

/**
* Action to open a selected project
*/
public class OpenProjectAction extends AbstractAction {
	final private JFrame frame;
	final private StoryDocument projectData;
	/**
	 * Static lock, so saving and loading are serialised across every instance of this action.
	 */
	final private static Object lock = new Object();

	/**
	* Create a new OpenProjectAction for given frame and story data
	*
	* @param frame a main application frame
	* @param projectData a root document to use for storing loaded data
	*/
	public OpenProjectAction(JFrame frame, StoryDocument projectData) {
		this.frame = frame;
		this.projectData = projectData;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Offers to save unsaved changes before the new file is chosen, even if the user then
		// cancels the chooser. A failed save stops the open, so the unsaved changes stay.
		if (!saveCurrentProject()) {
			return;
		}
		String fileName = chooseOpenFile();
		// Also covers a cancelled chooser, since fileName is null then.
		if (FileUtils.exists(fileName)) {
			if (loadProject(fileName, projectData) != null) {
				// Old-format files are written once as a new-format file next to the original; the
				// original is left as it is.
				if (fileName.toLowerCase().endsWith(AppPaths.getWnwExtension().toLowerCase())) {
					try {
						warnOldFormat(fileName);
						fileName = getWnwxFileName(fileName);
						// From here on the title and the current project point at the new-format
						// name, as set in warnOldFormat.
						new StoryWriter(projectData).save(fileName, projectData.getRoot());
					}
					catch(IOException ex) {
						Messages.showError("Problem saving in .wnwx format\n" + ex);
					}
				}
				// loadProject has already set the title and published ProjectLoadedEvent; they are
				// repeated here with the possibly renamed file.
				frame.setTitle(fileName);
				EventBus.publish(new ProjectLoadedEvent());
				publishFirstChapter();
			}
			else {
				Logger.logMessage("Problem loading project " + fileName);
			}
		}
	}

	private void publishFirstChapter() {
		if (StoryXml.countChapters() > 0) {
			Element chapter = StoryXml.getChapters().get(0);
			EventBus.publish(new ElementChangedEvent(chapter));
		}

	}

	private String getWnwxFileName(String fileName) {
		File file = new File(fileName);
		String name = file.getName();
		if (name.toLowerCase().endsWith(AppPaths.getWnwExtension().toLowerCase())) {
			// "story.wnw" becomes "story" and then "story.wnwx", taking the extension strings as
			// ".wnw" and ".wnwx".
			name = name.substring(0, name.length() - AppPaths.getWnwExtension().length());
		}
		return file.getParent() + FileUtils.getFileSeparator() + name + AppPaths.getWnwxExtension();
	}

	private void warnOldFormat(String fileName) {
		Messages.showInformation("File '" + fileName + "'" + "\n\n" + "uses an older 'wnw' format." + "\n" + "It will be saved as a 'wnwx' project as" + "\n\n" + "'" + getWnwxFileName(fileName) +
			"'");
		SettingKey.CURRENT_PROJECT.setString(getWnwxFileName(fileName));
	}

	public boolean saveCurrentProject() {
		synchronized(lock) {
			if (projectData.hasChanged()) {
				UnlockValidator validator = new UnlockValidator();
				// Without an unlock the changes cannot be saved; the user is told, and the open
				// goes ahead anyway.
				if (validator.isUnlocked()) {
					int option = Dialogs.yesNoDialog(Utils.translate("SAVE CURRENT PROJECT"), Utils.translate("SAVE CURRENT PROJECT"), true);
					if (option == JOptionPane.YES_OPTION) {
						// Saves to the current project setting, not to a file chosen by the user.
						String fileName = ProjectFileSaver.getCurrentProjectPath();
						Element root = projectData.getRoot();
						try {
							new StoryWriter(projectData).save(fileName, root);
						}
						catch(IOException ex) {
							Messages.showError(Utils.translate("CANNOT SAVE {0}", fileName) + "'\n" + ex);
							return false;
						}
					}
				}
				else {
					Messages.showInformation(Utils.translate("CANNOT SAVE WITH DEMO VERSION"));
				}
			}
		}
		return true;
	}

	private String chooseOpenFile() {
		String fileName = null;
		File file = null;
		if (FileUtils.exists(ProjectFileSaver.getCurrentProjectPath())) {
			file = new File(ProjectFileSaver.getCurrentProjectPath());
		}
		JFileChooser fc;
		if (file != null) {
			fc = new JFileChooser(file);
		}
		else {
			fc = new JFileChooser();
		}
		List<String> extensions = new ArrayList<String>(2);
		extensions.add(AppPaths.getWnwxExtension());
		extensions.add(AppPaths.getWnwExtension());
		fc.setFileFilter(new FileExtensionFilter(extensions));
		if (fc.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
			File selFile = fc.getSelectedFile();
			if (selFile != null) {
				fileName = selFile.getAbsolutePath();
			}
		}
		return fileName;
	}

	/**
	* Load a project
	* This will load a project from file into the provided projectData
	*
	* @param fileName a file to load project from
	* @param projectData a root document to use for storage
	*
	* @return the root element of the loaded document
	*/
	public Element loadProject(String fileName, StoryDocument projectData) {
		Element root = null;
		synchronized(lock) {
			Element oldRoot = projectData.getRoot();
			root = new ProjectLoader().loadProjectElement(projectData, fileName);
			// The load only counts as a success if a different root came back; getting the old
			// root is shown as a failure.
			if (root != null && root != oldRoot) {
				frame.setTitle(fileName);
				EventBus.publish(new ProjectLoadedEvent());
			}
			else {
				// The old root is not handed back, so the caller sees the failure.
				Messages.showError("Cannot open " + fileName);
				root = null;
			}
		}
		return root;
	}
}
