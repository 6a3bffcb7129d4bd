/*
 * Stores one Swing text component passed to the constructor in a final field and returns that same
 * reference.
 */
package app.editor.holders;

import javax.swing.text.JTextComponent;

/***
 * Wraps a text component.
 */
public class TextComponentWrapper {
    private final JTextComponent component;

    public TextComponentWrapper(JTextComponent component) {
        this.component = component;
    }

    public JTextComponent getComponent() {
        return component;
    }
}
