/*
 * Action that builds a new keyboard shortcuts dialog and shows it each time it is fired.
 */
package app.shortcuts;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowShortcutsAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        new KeyboardShortcutsDialog().setVisible(true);
    }
}
