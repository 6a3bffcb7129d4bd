package app.editor.style;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

import org.bushe.swing.event.EventBus;

import app.event.ExportStartedEvent;

/**
 * Removes the foreground colour from each selected character and keeps all other character
 * attributes.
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
        // Run by run over the selection, so each run keeps its other attributes and stays whole.
        int start = editor.getSelectionStart();
        while (start < editor.getSelectionEnd()) {
            Element run = doc.getCharacterElement(start);
            int end = Math.min(run.getEndOffset(), editor.getSelectionEnd());
            SimpleAttributeSet mas = new SimpleAttributeSet(run.getAttributes());
            mas.removeAttribute(StyleConstants.CharacterConstants.Foreground);
            doc.setCharacterAttributes(start, end - start, mas, true);
            start = end;
        }
        // Tells listeners the text styling changed.
        EventBus.publish(new ExportStartedEvent());
    }
}
