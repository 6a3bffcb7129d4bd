package app.editor.style;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * Toggles a line through the selected text, in the way StyledEditorKit's bold action toggles bold.
 */
public class StrikeThroughAction extends StyledEditorKit.StyledTextAction {

    public StrikeThroughAction() {
        super("font-strike-through");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        // With no editor behind the event there is nothing to change.
        if (editor != null) {
            // The input attributes hold the style at the caret, so the toggle follows what the
            // selection currently shows.
            MutableAttributeSet current = getStyledEditorKit(editor).getInputAttributes();
            // Only the strike-through attribute is set, and replace is false, so the selection's
            // other character attributes are kept.
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setStrikeThrough(attr, !StyleConstants.isStrikeThrough(current));
            setCharacterAttributes(editor, attr, false);
        }
    }
}
