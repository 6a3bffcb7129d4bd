/*
 * Replaces the open project with a new blank one. When the app is unlocked, the user can first
 * save the current project; in demo mode, the user must agree to discard changes. createNewProject
 * then asks for a name, retrying on invalid input, and turns it into a path with the project
 * extension. It offers an overwrite prompt, installs a blank root, fills the overview title and
 * dates, and records the path in CURRENT_PROJECT. It then publishes selection and file-name events
 * and, when unlocked, writes the file. CURRENT_PROJECT must be set before saving, because
 * trySaveProjectWithMessage reads the target path from that setting.
 */
package app.recent;

import app.characters.BookInfo;
import app.characters.ProjectWriter;
import app.characters.StoryDocument;
import app.characters.StoryWriter;

import app.event.ExportStartedEvent;

import app.events3.ElementChangedEvent;
import app.events3.ElementEventPublisher;
import app.events3.ElementUpdatedEvent;

import app.main.MainWindow;

import app.resources.AppPaths;

import app.settings3.ElementTypes;
import app.settings3.SettingKey;

import app.strings.EncodedStrings;

import app.unlock.UnlockValidator;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import language.Utils;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import text.TextUtils;

import utils.PlatformUtils;

/**
* Create a new project
*/
public class NewProjectAction extends AbstractAction {
	/**
	 * Shared root document whose root is swapped for the blank project, so every holder of this
	 * object sees the new project.
	 */
	private final StoryDocument storyData;

	/**
	* Constructor for NewProjectAction
	*
	* @param frame an application frame
	* @param storyData a root document to use as data store
	*/
	public NewProjectAction(JFrame frame, StoryDocument storyData) {
		this.storyData = storyData;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		UnlockValidator validator = new UnlockValidator();
		if (validator.isUnlocked()) {
			int result = Dialogs.yesNoDialog(Utils.translate("SAVE CURRENT PROJECT?"), Utils.translate("SAVE PROJECT"), true);
			if (result == JOptionPane.YES_OPTION) {
				// Read only for the message text; trySaveProjectWithMessage reads the same setting
				// again to get the write target.
				String fileName = SettingKey.CURRENT_PROJECT.getString();
				EventBus.publish(new ExportStartedEvent());
				// A failed save stops here, so the current data is not replaced. Any answer other
				// than Yes skips saving and still creates the new project.
				if (!trySaveProjectWithMessage(Utils.translate("CURRENT PROJECT SAVED AS") + "\n'" + fileName + "'")) {
					return;
				}
			}
		}
		else {
			String demoCannotSave = Utils.translate("CANNOT SAVE WITH DEMO VERSION") + "\n\n";
			Messages.showError(demoCannotSave + Utils.translate("GO TO THE SETTINGS MENU AND SELECT") + " '" + EncodedStrings.unlockMenuItem + "'  " + Utils.translate("FIRST TO BE ABLE TO SAVE"));
			// In demo mode nothing can be saved, so the only choice is to discard the current
			// project or keep it.
			int result = Dialogs.yesNoDialog(Utils.translate("CREATE NEW PROJECT AND DISCARD CHANGES") + "?", Utils.translate("CREATE NEW PROJECT"), true);
			if (result != JOptionPane.YES_OPTION) {
				return;
			}
		}
		createNewProject();
	}

	private void createNewProject() {
		String fileName = askForNewProjectName();
		// askForNewProjectName can return an invalid name when the user declines to retry. The
		// check is repeated so that an invalid but non-blank name gets a specific message, and a
		// null or blank name gets a generic one.
		if (!isValidProjectName(fileName)) {
			if (fileName != null && !fileName.trim().isEmpty()) {
				Messages.showError(Utils.translate("CANNOT CREATE NEW PROJECT BECAUSE") + "\n\n" + "'" + fileName + "' " + Utils.translate("IS NOT A VALID NAME"));
			}
			else {
				Messages.showError(Utils.translate("NEW PROJECT NOT CREATED"));
			}
			return;
		}
		// The title is taken from the name as typed, before normalizing, so the overview title
		// does not depend on getValidFileName changes.
		String title = fileName;
		fileName = normalizeProjectPath(fileName);
		UnlockValidator validator = new UnlockValidator();
		if (validator.isUnlocked()) {
			// The overwrite prompt only appears when unlocked, because demo mode never writes the
			// file.
			if (FileUtils.exists(fileName)) {
				int result = Dialogs.yesNoDialog(Utils.translate("THERE IS ALREADY A PROJECT CALLED") + "\n'" + fileName + "'\n\n" + Utils.translate("DO YOU WANT TO OVER-WRITE IT?"), Utils
					.translate("OVER-WRITE?"), true);
				if (result != JOptionPane.YES_OPTION) {
					return;
				}
			}
		}
		ProjectWriter project = new ProjectWriter();
		storyData.setRoot(project.createBlankProject());
		// Title and dates must be set after setRoot, since they edit the overview element of the
		// new blank root.
		setOverviewTitle(title);
		setOverviewDates(new Date());
		SettingKey.CURRENT_PROJECT.setString(fileName);
		// Runs before saving so the views show the blank project even if the save later fails.
		refreshViews();
		if (validator.isUnlocked()) {
			PlatformUtils.addToRecentProjects(fileName);
		}
		publishProjectCreated(fileName);
		if (validator.isUnlocked()) {
			saveProjectWithMessage(Utils.translate("A NEW PROJECT HAS BEEN CREATED AND SAVED AS") + "\n'" + fileName + "'");
		}
		else {
			Messages.showInformation(Utils.translate("A NEW PROJECT HAS BEEN CREATED BUT NOT SAVED"));
		}
	}

	private void publishProjectCreated(String fileName) {
		EventBus.publish(new FileNameHolder(fileName));
	}

	/**
	 * Publishes a selection for each top-level section of the new root, so each view drops content
	 * from the previous project. The overview is published last.
	 */
	private void refreshViews() {
		ElementEventPublisher.publishElementSelected(storyData.getChaptersElement());
		ElementEventPublisher.publishElementSelected(storyData.getFrontMatterElement());
		ElementEventPublisher.publishElementSelected(storyData.getCharactersElement());
		ElementEventPublisher.publishElementSelected(storyData.getTalneZaElement());
		ElementEventPublisher.publishElementSelected(storyData.getEventsElement());
		ElementEventPublisher.publishElementSelected(storyData.getNotesElement());
		ElementEventPublisher.publishElementSelected(storyData.getLocationsElement());
		ElementEventPublisher.publishElementSelected(storyData.getPropsElement());
		ElementEventPublisher.publishElementSelected(storyData.getIdeasElement());
		ElementEventPublisher.publishElementSelected(storyData.getSubmissionsElement());
		ElementEventPublisher.publishElementSelected(storyData.getReferencesElement());
		ElementEventPublisher.publishElementSelected(storyData.getOverviewElement());
	}

	private void saveProjectWithMessage(String message) {
		trySaveProjectWithMessage(message);
	}

	/**
	 * Writes the root to the path in CURRENT_PROJECT. It shows the message only on success; on
	 * IOException it shows the error and returns false.
	 */
	private boolean trySaveProjectWithMessage(String message) {
		String fileName = SettingKey.CURRENT_PROJECT.getString();
		Element root = storyData.getRoot();
		try {
			new StoryWriter(storyData).save(fileName, root);
			Messages.showInformation(message);
			return true;
		}
		catch(IOException ex) {
			Messages.showError(Utils.translate("CANNOT SAVE {0}", fileName) + ex);
			return false;
		}
	}

	/**
	 * Loops until a valid name is entered or the user declines to try again; in the second case
	 * the last, invalid, input is returned.
	 */
	private String askForNewProjectName() {
		String result = "";
		boolean done = false;
		while (!done) {
			result = promptNewFileName();
			if (isValidProjectName(result)) {
				done = true;
			}
			else {
				int retryInput = Dialogs.yesNoDialog(Utils.translate("THAT IS NOT A VALID FILE NAME") + "\n\n" + Utils.translate("DO YOU WANT TO TRY AGAIN?"), Utils.translate("ENTER NAME AGAIN?"), true);
				if (retryInput != JOptionPane.YES_OPTION) {
					done = true;
				}
			}
		}
		return result;
	}

	/**
	 * Rejects null or blank input, and any path whose final name matches the reserved
	 * blank-project name, ignoring case.
	 */
	private boolean isValidProjectName(String fileName) {
		boolean result = true;
		if (fileName == null || fileName.trim().isEmpty()) {
			result = false;
		}
		else {
			if (new File(fileName).getName().equalsIgnoreCase(ElementTypes.getBlankName())) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Example: input "notes" has no parent, so the result is "." plus the separator plus
	 * getValidFileName("notes" + extension). Input "/tmp/notes" becomes "/tmp" plus the separator
	 * plus the cleaned name.
	 */
	private String normalizeProjectPath(String fileName) {
		String result = fileName;
		// fix extension
		if (!result.toLowerCase().endsWith(AppPaths.getWnwxExtension())) {
			result += AppPaths.getWnwxExtension();
		}
		final File f = new File(result);
		String name = FileUtils.getValidFileName(f.getName());
		if (f.getParentFile() != null) {
			result = f.getParentFile().getAbsolutePath() + FileUtils.getFileSeparator() + name;
		}
		else {
			result = "." + FileUtils.getFileSeparator() + name;
		}
		return result;
	}

	private void setOverviewTitle(String title) {
		final Element overview = storyData.getOverviewElement();
		if (overview != null) {
			new BookInfo(overview).setTitle(titleFromFileName(title));
			EventBus.publish(new ElementUpdatedEvent(overview));
			EventBus.publish(new ElementChangedEvent(overview));
		}
	}

	/**
	 * Example: "/tmp/my_novel" plus the extension becomes "my_novel", then "my novel", then is
	 * title-cased. A name without the extension is only underscore-replaced and title-cased.
	 */
	private String titleFromFileName(String fileName) {
		String result = new File(fileName).getName();
		if (result.toLowerCase().endsWith(AppPaths.getWnwxExtension())) {
			result = result.substring(0, result.length() - AppPaths.getWnwxExtension().length());
		}
		result = result.replace("_", " ");
		result = TextUtils.titleCase(result);
		return result;
	}

	private String promptNewFileName() {
		return FileUtils.getFileName(MainWindow.getMainFrame(), "New Project Name", "WriteItNow Project Files", "new project", ".*wnwx", ".", "Create");
	}

	/**
	 * The story date and the published date both get the same creation time.
	 */
	private void setOverviewDates(Date date) {
		final Element overview = storyData.getOverviewElement();
		if (overview != null) {
			BookInfo bookInfo = new BookInfo(overview);
			bookInfo.setStoryDateValue(date);
			bookInfo.setPublishedDateValue(date);
			EventBus.publish(new ElementUpdatedEvent(overview));
			EventBus.publish(new ElementChangedEvent(overview));
		}
	}
}
