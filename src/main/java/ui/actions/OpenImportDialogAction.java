/*
 * Opens a new import settings dialog each time the action fires; no state is kept between calls.
 */
package ui.actions;

import app.importer.ImportSettingsDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Open the import settings dialog
 * 
 * 
 */
public class OpenImportDialogAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        ImportSettingsDialog dialog = new ImportSettingsDialog();
        dialog.setVisible(true);
    }

}
