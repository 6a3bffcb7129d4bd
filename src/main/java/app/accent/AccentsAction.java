/*
 * Lets the user pick an accented character in an AccentPicker and puts it into a text component,
 * replacing any selected text. The target comes from the event source when that is a
 * JTextComponent. Otherwise it is whatever an earlier setTextComponent call stored, and
 * Args.checkForNull is given that value even when it is null.
 */
package app.accent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import logging.Logger;

import utils.Args;

public class AccentsAction extends AbstractAction {

    private JTextComponent textComponent = null;

    public AccentsAction() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj instanceof JTextComponent) {
            // A text component that fires the event replaces any component set earlier, and it
            // stays stored for later calls.
            setTextComponent((JTextComponent) obj);
        }

        Args.checkForNull(textComponent, "Cannot create accents action with null text component");

        AccentPicker accents = new AccentPicker();
        accents.setVisible(true);

        if (getTextComponent() != null) {
            // The choice is read as soon as setVisible returns.
            char ch = accents.getSelectedChar();
            // A space counts as no choice, so a picker that yields ' ' leaves the document
            // untouched.
            if (ch != ' ') {
                try {
                    if (getTextComponent().getSelectedText() != null && getTextComponent().getSelectedText().length() > 0) {
                        // The selection is deleted first so that the insert below replaces it. The
                        // length is end minus start, so a selection from 4 to 9 removes 5
                        // characters.
                        getTextComponent().getDocument().remove(getTextComponent().getSelectionStart(), getTextComponent().getSelectionEnd() - getTextComponent().getSelectionStart());
                    }

                    getTextComponent().getDocument().insertString(
                            getTextComponent().getCaretPosition(),
                            Character.toString(ch),
                            null
                    );
                } catch (BadLocationException ex) {
                    // The error is logged, not rethrown, so a failed insert can leave the
                    // selection already removed.
                    Logger.logMessage("Problem adding accent " + ex);
                }
            }
        }
    }

    public JTextComponent getTextComponent() {
        return textComponent;
    }

    public void setTextComponent(JTextComponent textComponent) {
        this.textComponent = textComponent;
    }

}
