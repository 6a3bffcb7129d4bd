/*
 * Routes help requests to a single shared HelpDialog or to the web browser, depending on a user
 * setting. setHelpDirectory must be called first; it validates the directory, creates it if
 * missing and guarantees a trailing separator. showHelp resolves the requested name against that
 * directory, adding ".htm" when needed, and falls back to the introduction page with an error
 * message if the file still cannot be found.
 */
package app.help;

import file.FileUtils;

import help.HelpTopic;

import app.settings3.SettingKey;

import message.Messages;

import web.BrowserUtils;

public class HelpManager {

	private static final Object instanceLock = new Object();

	protected final static String INTRODUCTION_PAGE = HelpTopic.Introduction.getHelpFile();

	/**
	 * Null until setHelpDirectory succeeds; showHelp throws while it is null.
	 */
	private static String helpDirectory = null;
	/**
	 * Static and created lazily, so every help request reuses one dialog.
	 */
	private static HelpDialog helpDialog;

	private static HelpManager instance;

	private HelpManager() {
	}

	/**
	 * Creation is guarded by instanceLock so concurrent first calls still produce a single
	 * instance.
	 */
	public static HelpManager getInstance() {
		synchronized (instanceLock) {
			if (instance == null) {
				instance = new HelpManager();
			}
		}
		return instance;
	}

	public int showHelp(String fileName) {
		if (getHelpDirectory() == null) {
			throw new IllegalStateException("Call setHelpDirectory() first");
		}

		//Add the file extension if the file is not found without one
		String helpFile = fileName;
		// Example: "contents" with no such file becomes "contents.htm"; names already ending in
		// .htm or .html are left unchanged.
		if (!FileUtils.exists(getHelpDirectory() + helpFile)) {
			if (!(helpFile.toLowerCase().endsWith(".htm") || helpFile.toLowerCase().endsWith(".html"))) {
				helpFile = helpFile + ".htm";
			}
		}

		if (!FileUtils.exists(getHelpDirectory() + helpFile)) {
			Messages.showError("Cannot find help file '" + getHelpDirectory() + helpFile + "'");
			// The introduction page itself is not checked for existence.
			helpFile = INTRODUCTION_PAGE;
		}

		if (SettingKey.USE_WEB_BROWSER.getBoolean()) {
			BrowserUtils.showHelp(helpFile);
		} else {
			//Show help page in dialog.
			if (helpDialog == null) {
				helpDialog = new HelpDialog();
			}
			helpDialog.showHelpPage(helpFile);
			helpDialog.setVisible(true);
		}
		// Returns 0 on every path that does not throw.
		return 0;
	}

	public void setHelpDirectory(String directory) {
		// Invalid names throw before anything is created or stored.
		if (!FileUtils.isValidFileName(directory)) {
			throw new IllegalArgumentException("Directory not valid '\n" + directory + "'");
		}

		//Make directory if it doesn't exist
		if (!(FileUtils.isDirectory(directory))) {
			FileUtils.createDirectory(directory);
		}

		helpDirectory = directory;

		//Normalize to include file separator at end.
		if (!(helpDirectory.endsWith("\\") || helpDirectory.endsWith("/"))) {
			// Example: "help" becomes "help/" where the file separator is "/"; names already
			// ending in either slash are kept as they are.
			helpDirectory += FileUtils.getFileSeparator();
		}
	}

	public String getHelpDirectory() {
		return helpDirectory;
	}
}
