/*
 * Shows a spelling context menu when the user asks for a popup over a misspelled word in a text
 * pane, then moves the caret to the clicked spot. Press, release and click are all checked, since
 * which of them is the popup trigger depends on the platform.
 */
package app.editor2;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.plaf.TextUI;

import app.spellcheck.SpellCheckController;

public class SpellCheckMouseListener implements MouseListener {

    private final SpellCheckController checker;

    public SpellCheckMouseListener(SpellCheckController backgroundChecker) {
        this.checker = backgroundChecker;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        handlePopupTrigger(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        handlePopupTrigger(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        handlePopupTrigger(e);
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * If the event is a popup and a misspelled word could be found show the menu
     * and fixup the caret
     */
    private void handlePopupTrigger(MouseEvent e) {
        // Without a controller, no menu is shown.
        if (checker != null) {
            if (e.isPopupTrigger()) {
                // Show the menu, then move the caret to the clicked position.
                JTextPane textPane = (JTextPane) e.getComponent();
                // The component must be a JTextPane, or the cast fails.
                Point pt = new Point(e.getX(), e.getY());
                if (checker.isMisspelledAt(pt)) {
                    JPopupMenu popup = checker.createContextMenu(pt.x, pt.y, "Ignore All", "Add", "(No suggestions)");
                    if (popup != null) {
                        // The menu appears 10 pixels below the click.
                        popup.show(textPane, pt.x, pt.y + 10);
                        textPane.setCaretPosition(pointToOffset(textPane, pt));
                    }
                }
            }
        }
    }

    private int pointToOffset(JTextPane textPane, Point point) {
        TextUI textUI = textPane.getUI();
        // Converts the click point to a document offset.
        return textUI.viewToModel(textPane, point);
    }
}
