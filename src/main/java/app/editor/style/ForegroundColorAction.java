/*
 * Styled-text action that applies the stored foreground colour (TEXT_COLOR_FOREGROUND) to the
 * editor's selected characters. After the change it publishes an ExportStartedEvent on the
 * EventBus.
 */
package app.editor.style;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

import org.bushe.swing.event.EventBus;

import app.event.ExportStartedEvent;
import app.settings3.SettingKey;

public class ForegroundColorAction extends StyledEditorKit.StyledTextAction {
    public ForegroundColorAction() {
        super("character-foreground-color-action");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Resolves the target editor from the event; if none is found, nothing is changed and no
        // event is published.
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            Color color = SettingKey.TEXT_COLOR_FOREGROUND.getColor();
            applyForeground(color, editor);
        }
    }

    public void applyForeground(Color color, JEditorPane editor) {
        MutableAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setForeground(attr, color);
        // Passing false merges only the foreground into each selected run's existing attributes,
        // so the other character styling is kept.
        setCharacterAttributes(editor, attr, false);
        EventBus.publish(new ExportStartedEvent());
    }
}
