package miletec;

import app.characters.ItemNode;
import app.characters.StoryWriter;

import app.unlock.UnlockValidator;

import dialogs.Dialogs;
import dialogs.TimedInfoPopup;

import java.io.IOException;

import javax.swing.JOptionPane;

import language.Utils;

import logging.Logger;

public class ProjectSaveGuard {

    /** Check if unlocked. Call story writer if answer yes */
    public void offerSave(ItemNode projectData) {
        // Nothing is saved unless the unlock check passes and the user answers 'Yes'; closing the
        // dialog counts as no.
        if (askToSave()) {
            saveProject(projectData);
        }
    }

    private void saveProject(ItemNode projectData) {
        StoryWriter writer;
        try {
            writer = new StoryWriter(projectData);
            // The root element is written to the project's own file name, so an earlier version on
            // disk is overwritten.
            writer.save(projectData.getFileName(), projectData.getRootElement());
            TimedInfoPopup.showTimedInfo(Utils.translate("PROJECT SAVED"), 1000);
        } catch (IOException e) {
            // A failed save is logged and reported to the user before the caller carries on with
            // the change.
            Logger.logMessage("Problem saving. " + projectData.getFileName() + e);
            JOptionPane.showMessageDialog(null, "Problem saving. " + projectData.getFileName() + "\n" + e.getMessage(),
                    "Save Project?", JOptionPane.ERROR_MESSAGE);
        }
    }

    private boolean askToSave() {
        boolean result;
        // When locked, the user is never asked and the answer is treated as 'No'.
        if (new UnlockValidator().isUnlocked()) {
            // 0 is the 'Yes' answer
            result = Dialogs.yesNoDialog("Before making this change do you want to save the project?\n\nPress 'Yes' to save the project first.\n\n",
                    "Save Project?") == JOptionPane.YES_OPTION;
        } else {
            result = false;
        }
        return result;
    }

}
