/*
 * Styled-text action that paints the stored highlight colour (TEXT_COLOR_HIGHLIGHT) behind the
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

public class BackgroundColorAction extends StyledEditorKit.StyledTextAction {
    public BackgroundColorAction() {
        super("character-background-color-action");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Resolves the target editor from the event; if none is found, nothing is changed and no
        // event is published.
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            Color color = SettingKey.TEXT_COLOR_HIGHLIGHT.getColor();
            applyBackground(color, editor);
        }
    }

    public void applyBackground(Color color, JEditorPane editor) {
        MutableAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setBackground(attr, color);
        // Passing false merges only the background into each selected run's existing attributes,
        // so bold, font and the rest stay as they were.
        setCharacterAttributes(editor, attr, false);
        EventBus.publish(new ExportStartedEvent());
    }
}
