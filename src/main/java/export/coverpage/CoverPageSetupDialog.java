/*
 * Shows a dialog holding one cover page settings panel, bound to the cover page output registry
 * key and labelled with translated text, with its cancel button hidden.
 */
package export.coverpage;

import dialogs.DialogPanel;
import dialogs.DialogScreen;
import app.export2.CoverPagePanel;
import java.awt.BorderLayout;
import language.Utils;
import app.settings3.SettingKey;

public class CoverPageSetupDialog extends DialogPanel {
    public CoverPageSetupDialog() {
        super("Setup Cover Page Export", DialogScreen.CoverPageExportSetupDialog);

        CoverPagePanel coverPageChooser = new CoverPagePanel(SettingKey.OUTPUT_COVER_PAGE.getRegistryKey(), Utils.translate("COVER PAGE"));
        add(coverPageChooser, BorderLayout.CENTER);

        hideCancelButton();
    }
}
