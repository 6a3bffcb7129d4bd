/*
 * Writes the action's element to an XML file in the saved story items directory, under a name the
 * user enters, after asking before any overwrite. The element is saved with a fresh random id, and
 * its own id is put back afterwards.
 */
package app.editor.actions;

import app.settings3.ElementTypes;
import app.xml.NodeName;

import storage.ElementFileHandler;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

import message.Messages;

import org.w3c.dom.Element;

import text.TextUtils;

import utils.RandomUtils;

import xmlutils.XmlUtils;

/**
 * Saves the element to an XML file in the saved story items directory.
 */
public class SaveItemToFileAction extends ElementAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        checkElementSet();

        ElementFileHandler fileHandler = new ElementFileHandler();
        
        try {
            // Creates the directory first so that the file can be written into it.
            if (!FileUtils.exists(ElementTypes.getSavedStoryItemsDirectory())) {
                FileUtils.createDirectory(ElementTypes.getSavedStoryItemsDirectory());
            }

            String fileName = getFilePath();

            // getFilePath shows the name dialog and returns an empty string when the name is null
            // or blank, which leads to the "Not saved." message.
            if (fileName != null && fileName.trim().length() > 0) {
                if (FileUtils.exists(fileName)) {
                    // Any answer other than yes leaves the existing file untouched.
                    if (Dialogs.yesNoDialog(
                            "Item '" + fileName + "' exists. Over-write?",
                            "Over-write") != JOptionPane.YES_OPTION) {
                        return;
                    }
                }

                Element element = getElement();

                // Save with a new id, then restore the original one.
                long oldID = XmlUtils.getLong(element, NodeName.id.getNodeName());

                // A random positive id keeps the saved file from carrying the same id as the
                // element in the project.
                XmlUtils.setLong(element, NodeName.id.getNodeName(), RandomUtils.nextPositiveLong());

                try {
                    fileHandler.saveElement(fileName, element);
                } finally {
                    // Puts the original id back so the in-memory project keeps its own id after
                    // saving, whether or not the save succeeded.
                    XmlUtils.setLong(element, NodeName.id.getNodeName(), oldID);
                }

                Messages.showInformation("Created File For Item",
                        "Saved " + TextUtils.upperCaseStart(element.getNodeName())
                        + " '" + getTitle() + "' to file\n\n'"
                        + fileName + "'");
            } else {
                Messages.showInformation("Not saved.");
            }
        } catch (IOException ex) {
            Messages.showError("Problem saving to file "
                    + getFilePath() + "\n" + ex);
        }
    }
}
