/*
 * Swing action that, whenever fired, asks ThemeManager to increase the font size and passes along
 * the triggering event.
 */
package app.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import theme.ThemeManager;

public class FontIncreaseAction extends AbstractAction {
    public FontIncreaseAction() {
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ThemeManager.increaseFontSize(e);
    }
}
