/*
 * Decides, at exit time, whether the project may be closed, asking the user to save if needed.
 * confirmSave publishes ExportStartedEvent and asks only when the document has changed or
 * always-save-on-exit is set. A Yes answer saves straight away inside askSaveChoice, and the
 * saveOccurred flag then tells confirmSave whether that save succeeded.
 */
package app.main;

import app.characters.ItemNode;
import app.characters.StoryWriter;
import app.event.ExportStartedEvent;
import app.recent.ProjectFileSaver;
import app.settings3.SettingKey;

import dialogs.Dialogs;

import java.io.IOException;

import language.Utils;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import utils.Args;
import utils.PlatformUtils;

public class ProjectSaver {

    private final ItemNode storyData;
    private boolean saveOccurred;

    public ProjectSaver(ItemNode storyData) {
        Args.checkForNull(storyData, "StoryData cannot be null when saving");
        this.storyData = storyData;
        setSaveOccurred(false);
    }

    private ItemNode getStoryData() {
        return storyData;
    }

    /**
     * Returns true when nothing needs saving, when the user answers No (1), or when Yes (0) saved
     * successfully. It returns false for a Yes whose save failed, and for Cancel or any other
     * answer.
     */
    public boolean confirmSave() {

        boolean result = true;

        EventBus.publish(new ExportStartedEvent());
        if (hasUnsavedChanges() || isAlwaysSaveOnExit()) {

            switch (askSaveChoice()) {
                case 0:
                    // Stays open when the save failed.
                    result = saveOccurred;
                    break;
                case 1:
                    break;
                default:
                    result = false;
                    break;

            }
        }
        return result;
    }

    /**
     * Protected so the prompt can be overridden; a choice of 0 saves before returning, which is
     * why confirmSave can read saveOccurred right after.
     */
    protected int askSaveChoice() {

        int option = Dialogs.yesNoCancelDialog(Utils.translate("SAVE PROJECT?"), Utils.translate("ABOUT TO {0}", PlatformUtils.getQuitLabel()));

        if (option == 0) {
            saveProject();
        }
        return option;
    }

    private boolean isAlwaysSaveOnExit() {
        return SettingKey.PROJECT_ALWAYS_SAVE_ON_EXIT.getBoolean();
    }

    private boolean hasUnsavedChanges() {
        return getStoryData().hasChanged();
    }

    /**
     * Writes the root to the current project path. On IOException it shows the error and leaves
     * saveOccurred false.
     */
    private void saveProject() {

        final String fileName = ProjectFileSaver.getCurrentProjectPath();
        final Element root = getStoryData().getRoot();

        try {

            new StoryWriter(getStoryData()).save(fileName, root);
            setSaveOccurred(true);

        } catch (IOException ex) {
            Messages.showError("Cannot save '" + fileName + "'\n" + ex);
        }
    }

    protected final void setSaveOccurred(boolean saveOccurred) {
        this.saveOccurred = saveOccurred;
    }
}
