/*
 * Dialog for choosing which background sections to export. It holds a sections panel bound to the
 * background sections setting key, under an internationalised heading, and hides the cancel
 * button.
 */
package export.background;

import app.export2.SectionsPanel;
import app.settings3.SettingKey;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.BorderLayout;

import language.Utils;

public class BackgroundExportSetupDialog extends DialogPanel
{
	
	public BackgroundExportSetupDialog()
	{
		super("Setup Background Export", DialogScreen.BackgroundExportSetupDialog);
		
		SectionsPanel panel = new SectionsPanel(SettingKey.OUTPUT_BACKGROUND_SECTIONS.getRegistryKey(), Utils.getInternationalisedString("BACKGROUND DETAILS"));
		add(panel, BorderLayout.CENTER);
		hideCancelButton();
	}
	
}
