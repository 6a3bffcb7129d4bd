/*
 * Moves a JTextPane's caret back to just after the last line feed before it, or to position 0 when
 * there is none.
 */
package app.editor.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.openide.util.Exceptions;

public class CaretPreviousLineAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof JTextPane) {
            JTextPane textPane = (JTextPane) e.getSource();

            int prev = findPreviousLineCaret(textPane);

            // Only backward moves are applied.
            if (prev >= 0 && prev < textPane.getCaretPosition()) {
                textPane.setCaretPosition(prev);
            }
        }
    }

    /**
     * Returns 0 if there is no previous line caret.
     *
     * @param textPane JTextPane being used.
     *
     * @return int the position after the previous linefeed.
     */
    private int findPreviousLineCaret(JTextPane textPane) {
        int result = textPane.getCaretPosition();

        if (result > 0) {
            try {
                Document doc = textPane.getDocument();

                // Reads only the first caret-1 characters, leaving out the one just before the
                // caret, so a caret already at a line start goes to the previous line's start: in
                // "ab\ncd" a caret at 5 goes to 3, and one at 3 goes to 0.
                String text = doc.getText(0, result - 1);

                int prev = text.lastIndexOf('\n');

                if (prev >= 0 && prev < result) {
                    result = prev + 1;
                } else if (prev < 0) {
                    result = 0;
                }

            } catch (BadLocationException ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return result;
    }
}
