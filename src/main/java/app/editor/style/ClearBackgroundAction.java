/*
 * Styled-text action that strips the background colour from every selected character in the editor
 * and leaves all of its other character attributes in place.
 */
package app.editor.style;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

public class ClearBackgroundAction extends StyledEditorKit.StyledTextAction {
    public ClearBackgroundAction() {
        super("character-background-clear-action");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            clearBackground(editor);
        }
    }

    public void clearBackground(JEditorPane editor) {
        DefaultStyledDocument doc = (DefaultStyledDocument) editor.getDocument();
        // An empty selection gives start equal to end, so the loop does not run.
        int start = editor.getSelectionStart();
        int end = editor.getSelectionEnd();
        // Works one character at a time because each character may sit in a run with different
        // attributes.
        for (int i = start; i < end; i++) {
            AttributeSet as = doc.getCharacterElement(i).getAttributes();
            // Characters without a background are skipped and left unchanged.
            if (as.getAttribute(StyleConstants.CharacterConstants.Background) != null) {
                SimpleAttributeSet mas = new SimpleAttributeSet();
                // Copies the character's full attribute set and then drops only the background.
                // Passing replace=true makes the copy stand in for the old set, which removes the
                // background while every other attribute survives.
                mas.addAttributes(as);
                mas.removeAttribute(StyleConstants.CharacterConstants.Background);
                doc.setCharacterAttributes(i, 1, mas, true);
            }
        }
    }
}
