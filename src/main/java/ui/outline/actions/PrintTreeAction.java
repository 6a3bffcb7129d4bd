/*
 * Action that opens a PrintTreeDialog titled Print Tree for the root element of the current
 * project data.
 */
package ui.outline.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.print.PrintTreeDialog;
import app.resources.AppPaths;

public class PrintTreeAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        PrintTreeDialog dialog = new PrintTreeDialog
            ("Print Tree", AppPaths.getProjectData().getRootElement());
        dialog.setVisible(true);
    }
}
