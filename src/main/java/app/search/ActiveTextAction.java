/*
 * Publishes a TextComponentWrapper on the event bus on each firing, wrapping the event source if
 * it is a text component, else the stored one.
 */
package app.search;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.bushe.swing.event.EventBus;

import app.editor.holders.TextComponentWrapper;

/**
 * Publishes the text component that triggered the action.
 */
public class ActiveTextAction extends AbstractAction {

    private JTextComponent textComponent;

    public ActiveTextAction(JTextComponent textComponent) {
        this.textComponent = textComponent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The source replaces the stored component, so later firings keep using it.
        if (e.getSource() instanceof JTextComponent) {
            textComponent = (JTextComponent) e.getSource();
        }
        EventBus.publish(new TextComponentWrapper(textComponent));
    }
}
