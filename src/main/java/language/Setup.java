/*
 * Keeps the application locale in a static cache and installs localized texts for Swing dialogs.
 * getLocale builds the locale from two persistent settings on first use, with "en" and "US" as
 * defaults. setLocale writes both settings and replaces the cache at once. installDialogTexts
 * copies looked-up strings into UIManager for option panes and file choosers.
 */
package language;

import java.util.Locale;

import javax.swing.UIManager;

import persistence.PersistentSettings;

public class Setup {

	/**
	 * Null until the first getLocale or setLocale call.
	 */
	private static Locale currentLocale = null;
	
	public static Locale getLocale() {
		// Settings are read only while the cache is empty; with nothing stored, the defaults give
		// language "en" and country "US", i.e. en_US.
		if (currentLocale == null) {
			String language = PersistentSettings.get("LOCALE/LANGUAGE", "en");
			String country = PersistentSettings.get("LOCALE/COUNTRY", "US");
			
			currentLocale = new Locale(language, country);
		}

		return currentLocale;
	}
	
	/**
	 * Updates settings and cache together, so the next getLocale returns this locale without
	 * reading the settings again.
	 */
	public static void setLocale(String language, String country) {
		PersistentSettings.put("LOCALE/LANGUAGE", language);
		PersistentSettings.put("LOCALE/COUNTRY", country);
		currentLocale = new Locale(language, country);
	}
	
	/**
	 * The strings are looked up once and stored as plain values, so a later locale change does not
	 * alter them until this runs again; only Swing components created after the call pick them up.
	 */
	public static void installDialogTexts() {
		// Strings for OptionPane
		UIManager.put("OptionPane.yesButtonText", Utils.getString("OPTION PANE YES"));
		UIManager.put("OptionPane.noButtonText", Utils.getString("OPTION PANE NO"));
		UIManager.put("OptionPane.okButtonText", Utils.getString("OPTION PANE OK"));
		UIManager.put("OptionPane.cancelButtonText",  Utils.getString("OPTION PANE CANCEL"));

		// Strings for FileChooser
		UIManager.put("FileChooser.saveInLabelText", Utils.getString("FILE CHOOSER SAVE IN"));
		UIManager.put("FileChooser.saveButtonText", Utils.getString("FILE CHOOSER SAVE"));
		UIManager.put("FileChooser.openButtonText", Utils.getString("FILE CHOOSER OPEN"));
		UIManager.put("FileChooser.cancelButtonText", Utils.getString("FILE CHOOSER CANCEL"));
		UIManager.put("FileChooser.openButtonText", Utils.getString("FILE CHOOSER OPEN"));
		UIManager.put("FileChooser.updateButtonText", Utils.getString("FILE CHOOSER UPDATE"));
		UIManager.put("FileChooser.helpButtonText", Utils.getString("FILE CHOOSER HELP"));
		UIManager.put("FileChooser.saveButtonToolTipText", Utils.getString("FILE CHOOSER SAVE FILE TOOLTIP"));
		UIManager.put("FileChooser.openButtonToolTipText", Utils.getString("FILE CHOOSER OPEN FILE TOOLTIP"));
		UIManager.put("FileChooser.cancelButtonToolTipText", Utils.getString("FILE CHOOSER CANCEL TOOLTIP"));
		UIManager.put("FileChooser.updateButtonToolTipText", Utils.getString("FILE CHOOSER UPDATE TOOLTIP"));
		UIManager.put("FileChooser.helpButtonToolTipText", Utils.getString("FILE CHOOSER HELP TOOLTIP"));
		UIManager.put("FileChooser.listViewButtonToolTipText", Utils.getString("FILE CHOOSER LIST VIEW TOOLTIP"));
		UIManager.put("FileChooser.homeFolderToolTipText", Utils.getString("FILE CHOOSER HOME TOOLTIP"));
		UIManager.put("FileChooser.lookInLabelText", Utils.getString("FILE CHOOSER LOOK IN"));
		UIManager.put("FileChooser.newFolderToolTipText", Utils.getString("FILE CHOOSER NEW FOLDER TOOLTIP"));
		UIManager.put("FileChooser.fileNameLabelText", Utils.getString("FILE CHOOSER FILE NAME"));
		// The looked-up text gets four leading spaces and a trailing colon added.
		UIManager.put("FileChooser.filesOfTypeLabelText", "    " + Utils.getString("FILE CHOOSER FILES OF TYPE") + ":");
		UIManager.put("FileChooser.detailsViewButtonToolTipText",  Utils.getString("FILE CHOOSER DETAILS VIEW TOOLTIP"));
		UIManager.put("FileChooser.upFolderToolTipText", Utils.getString("FILE CHOOSER UP TOOLTIP"));
		// The file name column header uses the same text key as the file name label.
		UIManager.put("FileChooser.fileNameHeaderText", Utils.getString("FILE CHOOSER FILE NAME"));
		UIManager.put("FileChooser.fileSizeHeaderText", Utils.getString("FILE CHOOSER FILE SIZE"));
		UIManager.put("FileChooser.fileTypeHeaderText", Utils.getString("FILE CHOOSER FILE TYPE"));
		UIManager.put("FileChooser.fileDateHeaderText", Utils.getString("FILE CHOOSER FILE DATE"));
		UIManager.put("FileChooser.fileAttrHeaderText", Utils.getString("FILE CHOOSER FILE ATTRIBUTES"));
	}
}
