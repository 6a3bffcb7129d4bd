/*
 * Opens a download dialog for story-board background images and reports how many were fetched.
 * Unlike the add-on file actions, the table is built from the background URL, the local background
 * folder and a "jpg" extension. The same folder is also set as the dialog's download directory.
 */
package character;

import static language.Utils.translate;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import dialogs.DialogScreen;

import message.Messages;

import app.resources.AppPaths;
import app.widgets.table.SettingsTable;

import web.DownloadDialog;
import web.DownloadTableAdapter;
import web.StructureSetTable;

public class BackgroundImagesAction extends AbstractAction
{

    public BackgroundImagesAction()
    {
        super(translate("BACKGROUND IMAGES FOR STORY BOARD"));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        showDialog(e);
    }

    private void showDialog(ActionEvent e)
    {
        DownloadDialog ddd = new DownloadDialog(translate("GET NEW BACKGROUND STORY BOARD IMAGES FROM WEB-SITE"), DialogScreen.UpdateBackgroundStoryBoardImagesDialog);
        ddd.setItemName(translate("BACKGROUND STORY BOARD IMAGE FILE"));
        ddd.setDirectory(AppPaths.getBackgroundFolder());
        // The table receives the background folder and the extension "jpg" as well as the URL.
        SettingsTable settingsTable = new StructureSetTable(AppPaths.getBackgroundUrl(), AppPaths.getBackgroundFolder(), "jpg");
        ddd.addPanel(new DownloadTableAdapter(settingsTable));
        ddd.setTable(settingsTable);
        ddd.setVisible(true);
        // Reports nothing when no image came down. Otherwise it shows the count with singular
        // wording for exactly 1 and plural wording for anything above 1.
        if (ddd.getCount() > 0)
        {
            int count = ddd.getCount();
            Messages.showInformation(""
                    + count
                    + " "
                    + (count == 1 ? translate("BACKGROUND STORY BOARD IMAGE DOWNLOADED")
                    : translate("BACKGROUND STORY BOARD IMAGES DOWNLOADED")));
        }
    }
}
