/*
 * Moves a JTextPane's caret forward to the next line feed, or to the end of the text when no line
 * feed follows.
 */
package app.editor.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.openide.util.Exceptions;

public class CaretNextLineAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JTextPane) {
            JTextPane textPane = (JTextPane) e.getSource();

            int next = findNextLineCaret(textPane);

            // The move is skipped when the caret is already at the target, as happens at the end
            // of the text.
            if (next >= 0 && next != textPane.getCaretPosition()) {
                textPane.setCaretPosition(next);
            }
        }
    }

    /**
     * Returns the length of the text if there is no next line caret.
     *
     * @param textPane JTextPane being used.
     *
     * @return int the next linefeed.
     */
    private int findNextLineCaret(JTextPane textPane) {
        int result = textPane.getCaretPosition();

        try {
            Document doc = textPane.getDocument();

            String text = doc.getText(0, doc.getLength());

            if (result < doc.getLength()) {
                // The search starts one past the caret, so a line feed right at the caret is
                // passed over: in "ab\ncd" a caret at 0 goes to 2, and from 2 it goes to 5.
                int next = text.indexOf('\n', result + 1);

                if (next > result) {
                    result = next;
                } else {
                    result = text.length();
                }
            }

        } catch (BadLocationException ex) {
            Exceptions.printStackTrace(ex);
        }

        return result;
    }
}
