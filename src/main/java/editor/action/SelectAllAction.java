package editor.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;

/**
 * Selects all the text of one text pane and gives it the focus so the selection shows.
 */
public class SelectAllAction extends AbstractAction {

    private final JTextPane textPane;

    public SelectAllAction(JTextPane textPane) {
        super("select-all");
        this.textPane = textPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (textPane != null) {
            // Focus comes first, since the default caret paints no selection in an unfocused pane.
            textPane.requestFocusInWindow();
            textPane.selectAll();
        }
    }
}
