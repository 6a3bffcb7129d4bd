/*
 * Opens a download dialog that lists themes from the themes URL. After the dialog, it fetches the
 * license file for each theme whose table row is ticked. The dialog's download count decides
 * whether the license step and the closing message run at all.
 */
package theme;

import dialogs.DialogScreen;

import app.resources.AppPaths;
import app.widgets.table.SettingsTable;
import character.DownloadTableModel;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import message.Messages;

import utils.WebFileDownloader;

import web.DownloadDialog;
import web.DownloadTableAdapter;
import web.StructureSetTable;

/**
 * Show the GUI for downloading new themes
 */
@SuppressWarnings("serial")
public class ThemeDownloadAction extends AbstractAction {

    public ThemeDownloadAction() {
        super("UI Theme");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        showThemeDialog();
    }

    private void showThemeDialog() {
        DownloadDialog dialog = new DownloadDialog("Get new and updated themes from web-site", DialogScreen.UpdateThemesDialog);
        dialog.setItemName("UI Theme");

        dialog.setDirectory(AppPaths.getThemesFolder());

        SettingsTable table = new StructureSetTable(AppPaths.getThemesUrl(),
                AppPaths.getThemesFolder(),
                AppPaths.getThemeFileName());

        dialog.addPanel(new DownloadTableAdapter(table));
        dialog.setTable(table);

        dialog.setVisible(true);

        //  If themes were downloaded the counter would have been incremented
        if (dialog.getCount() > 0) {
            List<String> webFiles = new WebFileDownloader().listRemoteFiles(AppPaths.getThemesUrl(), AppPaths.getThemeFileName());

            DownloadTableModel model = (DownloadTableModel) table.getModel();

            // Remote files are matched to table rows by position, so the i-th listed file must
            // correspond to model row i; a row counts as ticked when its column 2 equals true.
            int row = 0;

            for (String file : webFiles) {
                if (model.getValueAt(row, 2).equals(true)) {
                    String licenseFile = AppPaths.getThemesUrl() + file;
                    // The license URL is the theme's URL with the theme file name replaced by the
                    // license file name, and the file is saved into the themes folder.
                    licenseFile = licenseFile.replace(AppPaths.getThemeFileName(), AppPaths.getLicenseFileName());
                    new WebFileDownloader().download(licenseFile, AppPaths.getThemesFolder());
                }
                row++;
            }

            int count = dialog.getCount();
            // Singular wording is used only when exactly one theme was downloaded; for example, 3
            // gives "3 Themes downloaded".
            Messages.showInformation(count + " " + ((count == 1) ? "Theme downloaded" : "Themes downloaded"));
        }
    }

}
