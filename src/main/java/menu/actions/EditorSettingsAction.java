/*
 * Each time the action fires, it opens a new editor settings dialog titled with the translated
 * EDITOR SETTINGS text.
 */
package menu.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.editor.settings.EditorSettingsDialog;
import language.Utils;

public class EditorSettingsAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		
		EditorSettingsDialog eSettings = new EditorSettingsDialog(Utils.translate("EDITOR SETTINGS"));
		 eSettings.setVisible(true);
	}

}
