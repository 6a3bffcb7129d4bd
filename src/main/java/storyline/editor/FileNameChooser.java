/*
 * Asks the user for a PNG file name, adding the .png extension when missing, and returns null when
 * the dialog is cancelled or the user declines to overwrite an existing file.
 */
package storyline.editor;

import javax.swing.JOptionPane;

import dialogs.Dialogs;

import file.FileUtils;

/**
 * Choose the saved file name for the diagram.
 */
public class FileNameChooser {

    
    public String chooseFileName(String title, String description) {
    	String fileName = FileUtils.getFileName(title, description, ".png", ".");
		
        if (fileName != null) {
            // Compared case-insensitively, so Plot.PNG keeps its name.
            if (!fileName.toLowerCase().endsWith(".png")) {
                fileName += ".png";
            }
            if(FileUtils.exists(fileName)) {
                int dialogResult = Dialogs.yesNoDialog("File '"+fileName+"' exists. Over-write?", "Over-write");
                if (dialogResult != JOptionPane.YES_OPTION) {
                    fileName = null;
                }
            }
        }
        return fileName;
    }


}
