/*
 * Menu action that opens a download dialog for name files. The dialog is pointed at the local
 * names folder, given a NameTable of remote files and shown; once setVisible returns, the number
 * of downloaded sets is reported if it is above zero.
 */
package namegen;

import app.resources.AppPaths;
import app.widgets.table.SettingsTable;
import dialogs.DialogScreen;
import message.Messages;
import web.DownloadDialog;
import web.DownloadTableAdapter;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NameFilesAction extends AbstractAction {

    public NameFilesAction() {
        super("Name Files");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        downloadNames(e);
    }

    private void downloadNames(ActionEvent evt) {
        DownloadDialog dialog = new DownloadDialog("Get New Name Files From Web-Site", DialogScreen.UpdateNamesDialog);
        dialog.setItemName("Name");
        dialog.setDirectory(AppPaths.getNamesFolder());
        SettingsTable table = new NameTable();
        dialog.addPanel(new DownloadTableAdapter(table));
        dialog.setTable(table);
        dialog.setVisible(true);
        if (dialog.getCount() > 0) {
            int count = dialog.getCount();
            // One set gives "1 Name Set downloaded." and three give "3 Name Sets downloaded."
            Messages.showInformation(count + (count == 1 ? " Name Set" : " Name Sets") + " downloaded.");
        }
    }
}
