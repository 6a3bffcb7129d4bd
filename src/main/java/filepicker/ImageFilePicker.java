package filepicker;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import app.settings3.SettingKey;

/**
 * Lets the user choose a picture file. The chooser opens at a given file, or else in the project
 * folder, and shows only picture files (PNG, JPEG, GIF and BMP).
 */
public class ImageFilePicker {

	private final Component parent;
	private final String startFile;

	public ImageFilePicker() {
		this(null, null);
	}

	/**
	 * @param parent component the chooser is centred on
	 */
	public ImageFilePicker(Component parent) {
		this(parent, null);
	}

	/**
	 * @param currentFile file selected when the chooser opens
	 */
	public ImageFilePicker(String currentFile) {
		this(null, currentFile);
	}

	/**
	 * parent may be null; the chooser then has no owner window.
	 */
	private ImageFilePicker(Component parent, String startFile) {
		this.parent = parent;
		this.startFile = startFile;
	}

	/**
	 * Show the chooser and wait for the user
	 *
	 * @return full path of the chosen picture, or null if the user cancelled
	 */
	public String getSelectedFileName() {
		// The project folder is the start unless a start file below names a folder.
		JFileChooser chooser = new JFileChooser(SettingKey.getProjectFolderPath());
		chooser.setFileFilter(new FileNameExtensionFilter("Pictures (png, jpg, gif, bmp)",
				"png", "jpg", "jpeg", "gif", "bmp"));
		// An empty start file is ignored, the same as null.
		if (startFile != null && !startFile.isEmpty()) {
			File file = new File(startFile);
			// A bare name has no parent, so the chooser stays in the project folder with that name
			// selected.
			if (file.getParentFile() != null) {
				chooser.setCurrentDirectory(file.getParentFile());
			}
			chooser.setSelectedFile(file);
		}
		String result = null;
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			// Always absolute, whatever form the start file had.
			result = chooser.getSelectedFile().getAbsolutePath();
		}
		return result;
	}
}
