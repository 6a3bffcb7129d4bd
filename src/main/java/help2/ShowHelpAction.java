/*
 * Opens a new help search dialog each time the action fires.
 */
package help2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowHelpAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        HelpDialog dialog = new HelpDialog();
        dialog.setVisible(true);
    }

}
