package character;

import static language.Utils.a;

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
        super(a("BACKGROUND IMAGES FOR STORY BOARD"));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        showDialog(e);
    }

    /**
     * Downloads storyboard background images into the background folder; the table is built from
     * the background folder and a "jpg" argument.
     */
    private void showDialog(ActionEvent e)
    {
        DownloadDialog ddd = new DownloadDialog(a("GET NEW BACKGROUND STORY BOARD IMAGES FROM WEB-SITE"), DialogScreen.UpdateBackgroundStoryBoardImagesDialog);
        ddd.setItemName(a("BACKGROUND STORY BOARD IMAGE FILE"));
        ddd.setDirectory(AppPaths.getBackgroundFolder());
        SettingsTable settingsTable = new StructureSetTable(AppPaths.getBackgroundUrl(), AppPaths.getBackgroundFolder(), "jpg");
        ddd.addPanel(new DownloadTableAdapter(settingsTable));
        ddd.setTable(settingsTable);
        ddd.setVisible(true);
        // The message appears only for a positive count and uses singular wording when exactly one
        // image arrived.
        if (ddd.getCount() > 0)
        {
            int count = ddd.getCount();
            Messages.showInformation(""
                    + count
                    + " "
                    + (count == 1 ? a("BACKGROUND STORY BOARD IMAGE DOWNLOADED")
                    : a("BACKGROUND STORY BOARD IMAGES DOWNLOADED")));
        }
    }
}
