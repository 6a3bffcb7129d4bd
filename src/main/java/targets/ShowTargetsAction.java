package targets;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the writing targets dialog.
 */
public class ShowTargetsAction extends AbstractAction {
    
    /** Creates a new, enabled instance of ShowTargetsAction. */
    public ShowTargetsAction() {
        // A new AbstractAction is already enabled; this only makes that explicit.
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A new dialog is built on each call, so the panel reloads its settings and counts every
        // time.
        TargetsDialog dialog = new TargetsDialog();
        dialog.setVisible(true);
    }

}
