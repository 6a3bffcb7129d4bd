/*
 * Shows an ImportSettingsPanel in a dialog with only an OK button; the panel itself loads and
 * stores the settings.
 */
package app.importer;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import language.Utils;

public class ImportSettingsDialog extends DialogPanel {

	private ImportSettingsPanel settingsPanel;

	public ImportSettingsDialog() {
		super( Utils.translate( "IMPORT SETTINGS" ), DialogScreen.ImportSettingsDialog );

		initComponents();

		add( settingsPanel, "Center" );

		requestFocus( getOkButton() );
		hideCancelButton();
	}

	private void initComponents() {
		settingsPanel = new ImportSettingsPanel();
	}

}
