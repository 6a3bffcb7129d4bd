/*
 * Opens or prints a file with the platform's default application through the shared
 * java.awt.Desktop, after checking that the file exists. Paths are made absolute and normalized
 * first. Print failures are reported to the user, while open failures propagate to the caller.
 */
package app.desktop;

import file.FileUtils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import message.Messages;

import app.export.fonts.ComponentFactory;

public class DesktopLauncher {

	/**
	 * Static, so the Desktop is obtained once and shared by every launcher instance.
	 */
	private static Desktop desktop;

	public DesktopLauncher() {
        if (desktop == null) {
            // Desktop.getDesktop throws if the platform does not support Desktop, so construction
            // can fail on such systems.
            desktop = Desktop.getDesktop();
        }
	}

	public void openFile(String fileName) throws IOException {
		if ((desktop != null) && FileUtils.exists(fileName)) {
			File f = new File(normalizePath(fileName));
			desktop.open(f);
		}
	}

	public void printFile(String fileName) {
		if ((desktop != null) && FileUtils.exists(fileName)) {
			File f = ComponentFactory.createFile(normalizePath(fileName));
			try {
				desktop.print(f);
			} catch (IOException ex) {
				// Print failures are shown as an error message instead of being thrown.
				Messages.showError("Cannot print '" + fileName + "'\n" + ex);
			}
		}
	}

	/**
	 * Resolves the name against the working directory, collapses "." and ".." segments, then uses
	 * forward slashes, so "C:\docs\.\a.txt" becomes "C:/docs/a.txt".
	 */
	private String normalizePath(String fileName) {
		File f = new File(fileName);
		String result = f.toPath().toAbsolutePath().normalize().toString();

		result = result.replace("\\", "/");
		// Any "./" left after normalization is removed wherever it occurs in the string.
		if (result.contains("./")) {
			result = result.replace("./", "");
		}
		return result;
	}

}
