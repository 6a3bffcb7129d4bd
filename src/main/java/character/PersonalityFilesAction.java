/*
 * Opens a download dialog that lists personality files from the add-ons URL, filtered by the
 * personality file name, and saves chosen files into the add-on folder. It then reports how many
 * were fetched, with the same table serving the adapter panel and the dialog.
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

public class PersonalityFilesAction extends AbstractAction
{

    public PersonalityFilesAction()
    {
        super(translate("PERSONALITY FILES"));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        showDialog(e);
    }

    private void showDialog(ActionEvent e)
    {
        DownloadDialog ddd = new DownloadDialog(translate("GET NEW PERSONALITY FILES FROM WEB-SITE"), DialogScreen.UpdatePersonalityFilesDialog);
        ddd.setItemName(translate("PERSONALITY FILE"));
        ddd.setDirectory(AppPaths.getAddonFolder());
        SettingsTable settingsTable = new StructureSetTable(AppPaths.getAddonsUrl(), AppPaths.getPersonalityFileName());
        ddd.addPanel(new DownloadTableAdapter(settingsTable));
        ddd.setTable(settingsTable);
        ddd.setVisible(true);
        // Shows no message for zero downloads. Otherwise it shows the count with singular text for
        // 1 and plural text for more.
        if (ddd.getCount() > 0)
        {
            int count = ddd.getCount();
            Messages.showInformation("" + count + " " + (count == 1 ? translate("PERSONALITY FILE DOWNLOADED") : translate("PERSONALITY FILES DOWNLOADED")));
        }
    }
}
