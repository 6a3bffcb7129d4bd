/*
 * Toggles superscript on the selection by reading the superscript flag at the caret from the
 * editor kit's input attributes and writing its opposite to the selected characters.
 */
package app.editor.style;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

/**
 * Toggles superscript on the selected text; switching it on also switches subscript off.
 */
public class SuperscriptAction extends StyledEditorKit.StyledTextAction {

    public SuperscriptAction() {
        super("font-superscript");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            MutableAttributeSet current = getStyledEditorKit(editor).getInputAttributes();
            boolean superscript = !StyleConstants.isSuperscript(current);
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setSuperscript(attr, superscript);
            // Switching superscript on clears subscript too, since the two exclude each other;
            // switching it off touches nothing else.
            if (superscript) {
                StyleConstants.setSubscript(attr, false);
            }
            // Passing false merges the change in and keeps the characters' other attributes, where
            // true would replace them all.
            setCharacterAttributes(editor, attr, false);
        }
    }
}
