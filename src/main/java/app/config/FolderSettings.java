/*
 * Stores the export and project folder paths under settings keys. Setters reject a null path or
 * one that is not an existing directory, and only then store it. Reading the export folder returns
 * "." when the stored value is unusable.
 */
package app.config;

import file.FileUtils;

import app.settings3.SettingKey;

public class FolderSettings {
    
    public void setExportFolder(String folder) {
	// The null check runs first, so FileUtils.isDirectory never receives null.
	if ( folder == null ) throw new NullPointerException("Cannot set null export folder");
	else if ( ! FileUtils.isDirectory(folder) ) throw new IllegalArgumentException("Cannot set export folder to non existent folder '" + folder + "");
	SettingKey.EXPORT_FOLDER.setString(folder);
    }
    public String getExportFolder() {
        return validOrDefault(SettingKey.EXPORT_FOLDER.getString());
    }
    // Falls back to the current directory when the stored folder is unset or no longer exists
    private String validOrDefault(String result) {
        // A stored value of "   " trims to empty and yields "." instead of a blank path.
        if ( result == null || result.trim().isEmpty() || ! FileUtils.isDirectory(result) ) result = ".";
        return result;
    }

    public void setProjectFolder(String folder) {
	if ( folder == null ) throw new NullPointerException("Cannot set null project folder");
	else if ( ! FileUtils.isDirectory(folder) ) throw new IllegalArgumentException("Cannot set project folder to non existent folder '" + folder + "");
	SettingKey.PROJECT_FOLDER.setString(folder);
    }
    
}
