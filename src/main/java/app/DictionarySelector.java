/*
 * Lets the user pick a dictionary file and stores it as the default dictionary setting.
 * chooseDictionary asks for a file name in the dictionary folder and passes it to setDictionary,
 * which saves the spell checker configuration and tells the user that a restart is needed.
 */
package app;

import file.FileUtils;

import java.io.IOException;

import language.Utils;

import message.Messages;

import app.main.MainWindow;
import app.resources.AppPaths;
import app.settings3.SettingKey;
import app.spellcheck.SpellCheckerConfig;

import features.FeatureFlags;

public class DictionarySelector {

	/**
	 * Choose dictionary
	 */
	public void chooseDictionary() {
		String newFile = FileUtils.getFileName(MainWindow.getMainFrame(),
				Utils.translate("NEW DICTIONARY"), Utils.translate("DICTIONARY FILES"), "",
				AppPaths.getDictExtension(), AppPaths.getDictionaryFolder(),
				Utils.translate("SET DICTIONARY NAME"), 0);
		setDictionary(newFile);
	}

	/*
	 * Use the new file
	 */
	public void setDictionary(String aNewFile) {
		// A null or empty name does nothing and shows no message; a name for a missing file only
		// shows an error and leaves the setting unchanged.
		if (aNewFile != null && aNewFile.length() > 0) {
			if (FileUtils.exists(aNewFile)) {
				try {
					SettingKey.DICTIONARY_DEFAULT.setString(aNewFile);
					new SpellCheckerConfig().save();
					Messages.showInformation(Utils.translate(
							"YOU NEED TO RESTART {0} FOR DICTIONARY CHANGE TO TAKE EFFECT",
							FeatureFlags.getApplicationName()));
				} catch (IOException ex) {
					Messages.showError("Problem updating spell check properties file " + ex);
				}
			} else {
				Messages.showError("Cannot find dictionary '" + aNewFile + "'");
			}
		}
	}
}
