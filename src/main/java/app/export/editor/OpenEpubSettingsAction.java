package app.export.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenEpubSettingsAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        // Opens ExportSetupDialog despite the class name; hideCancelButton runs before it is shown.
        ExportSetupDialog dialog = new ExportSetupDialog();
        dialog.hideCancelButton();
        dialog.setVisible(true);
    }
}
