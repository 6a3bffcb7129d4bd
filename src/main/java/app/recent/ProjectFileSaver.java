package app.recent;

import app.characters.StoryDocument;
import app.characters.StoryWriter;

import app.resources.AppPaths;

import app.settings3.SettingKey;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import language.Utils;

import menu.actions.FileExtensionFilter;

import message.Messages;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import utils.PlatformUtils;

/**
* Save a project to a file
*
* Shows file chooser and choosing existing file.
*
*/
public class ProjectFileSaver implements FileListing {
	private String directory = ".";

	/**
	* Set directory to use for file listings
	*
	* @param directory a directory to use for file listings
	*
	*/
	@Override
	public void setDirectory(String directory) {
		if (!FileUtils.exists(directory)) {
			throw new IllegalArgumentException(Utils.translate("DIRECTORY {0} DOES NOT EXIST", directory));
		}
		this.directory = directory;
	}

	@Override
	public List<String> listFiles(String template) {
		return FileUtils.getFileList(directory, template);
	}

	private void validateStoryData(StoryDocument storyData) throws IllegalArgumentException {
		if (storyData == null) {
			throw new IllegalArgumentException(Utils.translate("PROJECT DATA IS NULL"));
		}
	}

	private String showSaveChooser(JFileChooser fc, JFrame frame) throws HeadlessException {
		String fileName = null;
		fc.setFileFilter(new FileExtensionFilter(AppPaths.getWnwxExtension()));
		// Preselects the current project only when it exists on disk; otherwise the chooser keeps
		// its own default.
		if (FileUtils.exists(currentProjectFile())) {
			File f = new File(currentProjectFile());
			fc.setSelectedFile(f);
		}
		if (fc.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fc.getSelectedFile();
			if (selectedFile != null) {
				// Null means the dialog was cancelled or nothing was selected.
				fileName = selectedFile.getAbsolutePath();
			}
		}
		return fileName;
	}

	/**
	* Choose a project save file name, using default values
	*
	* @param frame a frame to use for a parent of dialog
	*
	* @return a selected file name
	* the returned name might not correspond to a file already stored.
	*/
	public String chooseSaveFile(JFrame frame) {
		return chooseSaveFile(frame, "File Name", ".");
	}

	/**
	* Choose a project save file name
	*
	* @param frame a frame to use for a parent of dialog
	* @param title a dialog title
	*
	* @return a selected file name
	* the returned name might not correspond to a file already stored.
	*/
	public String chooseSaveFile(JFrame frame, String title) {
		return chooseSaveFile(frame, title, ".");
	}

	/**
	* Choose a project save file name, using default directory
	*
	* @param frame a frame to use for a parent of dialog
	* @param title a dialog title
	* @param defaultFolder a default folder to set for dialog
	*
	* @return a selected file name
	* the returned name might not correspond to a file already stored.
	*/
	public String chooseSaveFile(JFrame frame, String title, String defaultFolder) {
		// The chooser starts at the current project path, but an existing defaultFolder set on the
		// next line takes over.
		JFileChooser fc = new JFileChooser(new File(currentProjectFile()));
		if (FileUtils.isDirectory(defaultFolder)) {
			fc.setCurrentDirectory(new File(defaultFolder));
		}
		fc.setDialogTitle(title);
		return showSaveChooser(fc, frame);
	}

	/**
	* Save project to file
	*
	* Save current story data to a file
	*
	* @param aFileName a file name to use for output
	* @param storyData a XML wrapper to use as data source
	* @param confirmReplacement whether to ask user to confirm replacing exiting file
	*
	* @return whether saving the project was successful
	*/
	public boolean saveProject(String aFileName, StoryDocument storyData, boolean confirmReplacement) {
		// The extension is added before the existence check, so "book" is checked and saved as
		// "book" plus the project extension.
		String fileName = ensureProjectExtension(aFileName);
		boolean result = false;
		boolean doSave = true;
		if (confirmReplacement && FileUtils.exists(fileName)) {
			// Anything but YES, including closing the dialog, skips the save and returns false.
			if (Dialogs.yesNoDialog(Utils.translate("PROJECT {0} EXISTS REPLACE", fileName), Utils.translate("REPLACE")) != JOptionPane.YES_OPTION) {
				doSave = false;
			}
		}
		if (doSave) {
			// Result stays false when writing failed; writeXmlDocument reports the IOException
			// in a dialog.
			if (writeProjectFile(fileName, storyData)) {
				storyData.setFileName(fileName);
				result = true;
			}
		}
		return result;
	}

	/**
	* Write current story data to a file
	*
	* @param aFileName a file name to use for output
	* @param storyData a XML wrapper to use as data source
	*
	*/
	public void writeProject(String aFileName, StoryDocument storyData) {
		writeProjectFile(aFileName, storyData);
	}

	private boolean writeProjectFile(String aFileName, StoryDocument storyData) {
		validateStoryData(storyData);
		validateFileName(aFileName);
		String fullName = resolveFullPath(aFileName);
		// The same root element is read, written and set back after the save; it is modified in
		// place by whitespace stripping.
		Element root = storyData.getRoot();
		if (!writeXmlDocument(root, storyData, fullName)) {
			return false;
		}
		// The resolved path, with the cleaned file name, becomes the current project and is added
		// to the recent list.
		SettingKey.CURRENT_PROJECT.setString(fullName);
		PlatformUtils.addToRecentProjects(fullName);
		storyData.setRoot(root);
		return true;
	}

	private boolean writeXmlDocument(Element root, StoryDocument storyData, String fullName) {
		try {
			// Whitespace-only text nodes are removed before writing so indentation does not build
			// up across repeated saves.
			stripWhitespace(root);
			new StoryWriter(storyData).save(fullName, root);
			storyData.setFileName(fullName);
			return true;
		}
		catch(IOException ex) {
			Messages.showError(Utils.translate("CANNOT SAVE {0} {1}", fullName, ex));
			return false;
		}
	}

	private void stripWhitespace(Element root) {
		stripWhitespaceNodes(root);
	}

	// removes whitespace-only text nodes below the given node
	private void stripWhitespaceNodes(Node parentNode) {
		NodeList children = parentNode.getChildNodes();
		int count = children.getLength() - 1;
		// The loop runs backwards because the NodeList is live; removing item i does not shift the
		// children still to be visited.
		for (int i = count; i >= 0; i--) {
			Node childNode = children.item(i);
			if (isBlankText(childNode)) {
				Node parent = childNode.getParentNode();
				parent.removeChild(childNode);
			}
			else {
				stripWhitespaceNodes(childNode);
			}
		}
	}

	/**
	* check whether a node is a blank text node
	*
	* @param aNode a node to check
	*
	* @return true if node contains only whitespace
	*/
	private boolean isBlankText(Node aNode) {
		boolean result = false;
		// "#text" is the DOM node name of every text node; CDATA and comments are not touched.
		if (aNode.getNodeName().equals("#text")) {
			if (aNode.getNodeValue().trim().length() == 0) {
				result = true;
			}
		}
		return result;
	}

	private String ensureProjectExtension(String fileName) {
		String newName = fileName;
		// The test is case-insensitive, so "Book.WNWX" is accepted as it is, assuming the
		// extension constant is lower case.
		if (!newName.toLowerCase(Locale.ENGLISH).endsWith(AppPaths.getWnwxExtension())) {
			newName += AppPaths.getWnwxExtension();
		}
		return newName;
	}

	/**
	* Get the full path of project, may not exist yet
	*
	* @return the full path of the currently selected project
	* may be a file name for a project that does not exist yet.
	*/
	private String currentProjectFile() {
		return SettingKey.CURRENT_PROJECT.getString();
	}

	public static String getCurrentProjectPath() {
		return SettingKey.CURRENT_PROJECT.getString();
	}

	private void validateFileName(String aFileName) {
		if (aFileName == null) {
			throw new IllegalArgumentException(Utils.translate("PROJECT FILE NAME IS NOT VALID."));
		}
	}

	private String resolveFullPath(String aFileName) {
		File f = new File(aFileName);
		// A bare name such as "book.wnwx" has no parent, so "." is used and the result is
		// "./book.wnwx" on a "/" system.
		String parent = ((f.getParent() == null) ? "." : f.getParent());
		return parent + FileUtils.getFileSeparator() + FileUtils.getValidFileName(f.getName());
	}
}
