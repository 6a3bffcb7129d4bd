package menu.actions;

import dialogs.Dialogs;
import dialogs.DialogScreen;

import java.awt.event.ActionEvent;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import app.settings3.SettingKey;
import language.Utils;

import message.Messages;

import persistence.PersistentSettings;

/**
 * Reset all screens to their default values.
 * 
 */
public class ResetScreenSizesAction extends AbstractAction {


	@Override
	public void actionPerformed(ActionEvent e) {
		//Show confirmation
		int n = Dialogs.yesNoDialog(Utils.translate("RESET ALL SCREENS TO THEIR DEFAULT SIZES"), Utils.translate("RESET SCREEN SIZES"),
				false);
		
		if(n == JOptionPane.YES_OPTION){
			//Remove dialogs
			for(DialogScreen ds: DialogScreen.values()){
				String section = ds.getSection();
				// Section nodes take a trailing slash to form the preference path.
				Preferences prefs = PersistentSettings.getPreferences(section + "/");
				clearScreenPreferences(prefs);
			}
			//Remove full screen editor
			Preferences p = PersistentSettings.getPreferences(SettingKey.FULL_SCREEN_EDITOR.getRegistryKey()+ "/"); 
			clearScreenPreferences(p);
			
			Messages.showInformation(Utils.translate("ALL SCREENS SET TO DEFAULT SIZES"));
		}
		
	}

	/**
	 * Clear screen values.
	 * @param p Preferences.
	 */
	private void clearScreenPreferences(Preferences p){
			//Remove values using same keys as DialogPreferences
			p.remove("x_position");
			// Only position and size keys are removed; other values under the node stay.
			p.remove("y_position");
			p.remove("width");
			p.remove("height");
	}
}
