/*
 * Opens a download dialog for prompt sets that saves into the prompts folder and lists entries in
 * a PromptTable. After setVisible returns, it reads the dialog's download count; if the count is
 * above zero, it publishes a Colorable event on the EventBus and reports the number.
 */
package prompts;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import language.Utils;

import message.Messages;

import org.bushe.swing.event.EventBus;

import app.resources.AppPaths;
import app.widgets.table.SettingsTable;
import dialogs.DialogScreen;
import web.DownloadDialog;
import web.DownloadTableAdapter;

public class GetPromptsAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		DownloadDialog dialog = new DownloadDialog(Utils.translate("GET PROMPTS FROM WEB"), DialogScreen.UpdatePromptSetsDialog);
		dialog.setItemName(Utils.translate("PROMPT SET"));
		dialog.setDirectory(AppPaths.getPromptsFolder());
		SettingsTable table = new PromptTable();
		dialog.addPanel(new DownloadTableAdapter(table));
		dialog.setTable(table);
		dialog.setVisible(true);

		if (dialog.getCount() > 0)	{
			EventBus.publish(new Colorable());
			int count = dialog.getCount();
			// The noun is chosen by count, so 1 gives the singular "PROMPT SET" text and 3 gives
			// the plural, each translated and followed by the translated "DOWNLOADED".
			Messages.showInformation(count + (count == 1 ? " " + Utils.translate("PROMPT SET") : " " + Utils.translate("PROMPT SETS")) + " " + Utils.translate("DOWNLOADED"));			
		}

	}

}
