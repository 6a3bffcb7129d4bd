/*
 * Swing action that, whenever fired, asks ThemeManager to decrease the font size and passes along
 * the triggering event.
 */
package app.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import theme.ThemeManager;

public class FontDecreaseAction extends AbstractAction {
    public FontDecreaseAction() {
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ThemeManager.decreaseFontSize(e);
    }
}
