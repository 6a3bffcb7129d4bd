/*
 * Toggles subscript on the selection: the new value is the opposite of the subscript flag in the
 * editor kit's input attributes, the style at the caret, and only that change is written to the
 * selected characters.
 */
package app.editor.style;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * Toggles subscript on the selected text; switching it on also switches superscript off.
 */
public class SubscriptAction extends StyledEditorKit.StyledTextAction {

    public SubscriptAction() {
        super("font-subscript");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            MutableAttributeSet current = getStyledEditorKit(editor).getInputAttributes();
            boolean subscript = !StyleConstants.isSubscript(current);
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setSubscript(attr, subscript);
            // Turning subscript on also clears superscript, as one text run cannot be both;
            // turning it off leaves superscript as it is.
            if (subscript) {
                StyleConstants.setSuperscript(attr, false);
            }
            // false merges these attributes into the existing ones, so bold, font and the other
            // character styles stay.
            setCharacterAttributes(editor, attr, false);
        }
    }
}
