/*
 * Opens a download dialog that lists appearance files from the add-ons URL, filtered by the
 * appearance file name, and saves chosen files into the add-on folder. The same table goes into an
 * adapter panel and is also handed to the dialog. Afterwards it reports how many files were
 * fetched.
 */
package character;

import static language.Utils.translate;

import app.widgets.table.SettingsTable;
import app.resources.AppPaths;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import dialogs.DialogScreen;

import message.Messages;

import web.DownloadDialog;
import web.DownloadTableAdapter;
import web.StructureSetTable;

public class AppearanceAddOnsAction extends AbstractAction
{

    public AppearanceAddOnsAction()
    {
        super(translate("APPEARANCE DATA ADD-ONS"));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        showDialog(e);
    }

    private void showDialog(ActionEvent e)
    {
        DownloadDialog ddd = new DownloadDialog(translate("GET NEW APPEARANCE FILES FROM WEB-SITE"), DialogScreen.UpdateAppearanceFilesDialog);
        ddd.setItemName(translate("APPEARANCE FILE"));
        ddd.setDirectory(AppPaths.getAddonFolder());
        SettingsTable settingsTable = new StructureSetTable(AppPaths.getAddonsUrl(), AppPaths.getAppearanceFileName());
        ddd.addPanel(new DownloadTableAdapter(settingsTable));
        ddd.setTable(settingsTable);
        ddd.setVisible(true);
        // The count is read once setVisible returns. A message appears only for one or more files:
        // 1 uses the singular text, and 3 gives "3 " plus the plural text.
        if (ddd.getCount() > 0)
        {
            int count = ddd.getCount();
            Messages.showInformation("" + count + " " + (count == 1 ? translate("APPEARANCE FILE DOWNLOADED") : translate("APPEARANCE FILES DOWNLOADED")));
        }
    }
}
