/*
 * Opens a download dialog for historical event files from the add-ons URL, filtered by the
 * character timeline file name, with the add-ons folder path as the target. It then reports how
 * many files were fetched. The dialog uses the DialogScreen.UpdateNamesDialog screen identifier.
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

public class HistoricalEventAddOnsAction extends AbstractAction
{


    public HistoricalEventAddOnsAction()
    {
        super(translate("HISTORICAL EVENT ADD-ONS"));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        showDialog(e);
    }

    private void showDialog(ActionEvent e)
    {
        DownloadDialog ddd = new DownloadDialog(translate("GET NEW HISTORICAL EVENT FILES FROM WEB-SITE"), DialogScreen.UpdateNamesDialog);

        ddd.setItemName(translate("HISTORICAL EVENT"));
        // The directory comes from getAddonsFolderPath, and the table from the character timeline
        // file name.
        ddd.setDirectory(AppPaths.getAddonsFolderPath());
        SettingsTable settingsTable = new StructureSetTable(AppPaths.getAddonsUrl(), AppPaths.getCharacterTimelineFileName());
        ddd.addPanel(new DownloadTableAdapter(settingsTable));
        ddd.setTable(settingsTable);
        ddd.setVisible(true);
        // Shows nothing for zero downloads. Otherwise it shows the count with singular wording for
        // 1 and plural wording for more.
        if (ddd.getCount() > 0)
        {
            int count = ddd.getCount();
            Messages.showInformation("" + count + " " + (count == 1 ? translate("HISTORICAL EVENT FILE DOWNLOADED") : translate("HISTORICAL EVENT FILES DOWNLOADED")));
        }
    }
}
