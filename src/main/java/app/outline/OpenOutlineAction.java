/*
 * Swing action that creates and shows a new outline dialog each time it fires; no dialog is
 * reused.
 */
package app.outline;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the book outline dialog.
 */
@SuppressWarnings("serial")
public class OpenOutlineAction extends AbstractAction {
    public OpenOutlineAction() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        OutlineDialog dialog = new OutlineDialog();
        dialog.setVisible(true);
    }
}
