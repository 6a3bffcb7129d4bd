package app.editor.style;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

import org.bushe.swing.event.EventBus;

import app.event.ExportStartedEvent;

/**
 * Resets character attributes over the selection, or over a range widened to the whole text.
 */
public class ClearForegroundAction extends StyledEditorKit.StyledTextAction {
    public ClearForegroundAction() {
        super("foreground-clear-action");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            clearForeground(editor);
        }
    }

    public void clearForeground(JEditorPane editor) {
        DefaultStyledDocument doc = (DefaultStyledDocument) editor.getDocument();
        SimpleAttributeSet mas = new SimpleAttributeSet();
        // The set starts empty, so the replace below clears every character attribute in the
        // range, not only foreground.
        mas.removeAttribute(StyleConstants.CharacterConstants.Foreground);
        // A selection bound of zero falls back to the start or end of the whole text
        int start = 0;
        int end = editor.getText().length();
        if (editor.getSelectionStart() != 0) start = editor.getSelectionStart();
        if (editor.getSelectionEnd() != 0) end = editor.getSelectionEnd();
        // A length of zero, when start equals end, leaves the document unchanged.
        doc.setCharacterAttributes(start, end - start, mas, true);
        // Tells listeners the text styling changed.
        EventBus.publish(new ExportStartedEvent());
    }
}
