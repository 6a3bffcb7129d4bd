/*
 * Menu action that opens a download dialog listing structure sets from the structure URL and
 * saving chosen ones into the structure folder. Once setVisible returns, a positive download count
 * is reported to the user and announced on the event bus.
 */
package structure;

import dialogs.DialogScreen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import message.Messages;

import org.bushe.swing.event.EventBus;

import app.events3.StructureSetsDownloadedEvent;

import app.resources.AppPaths;

import app.widgets.table.SettingsTable;

import web.DownloadDialog;
import web.DownloadTableAdapter;
import web.StructureSetTable;

public class StructureSetAction extends AbstractAction {

   public StructureSetAction() {
      super("Structure Set");
   }

   @Override
   public void actionPerformed(ActionEvent e) {

      showDownloadDialog();
   }

   private void showDownloadDialog() {
      DownloadDialog dialog =
            new DownloadDialog("Get new and updated structure sets from web-site", DialogScreen.UpdateNamesDialog);
      dialog.setItemName("Structure Set");
      dialog.setDirectory(AppPaths.getStructureFolder());
      SettingsTable table = new StructureSetTable(AppPaths.getStructureUrl(), AppPaths.getStructureFolder(), AppPaths.getStructureFileName());
      dialog.addPanel(new DownloadTableAdapter(table));
      dialog.setTable(table);
      dialog.setVisible(true);

      // A count of zero shows no message and publishes no event.
      if (dialog.getCount() > 0) {
         int count = dialog.getCount();
         // Example: a count of 1 reads "1 Structure set downloaded", and a count of 3 reads "3
         // Structure sets downloaded".
         Messages.showInformation(count + " " + (count == 1 ? "Structure set downloaded" : "Structure sets downloaded"));
         // Lets open structure menus rebuild from the downloaded files
         EventBus.publish(new StructureSetsDownloadedEvent());
      }
   }
}
