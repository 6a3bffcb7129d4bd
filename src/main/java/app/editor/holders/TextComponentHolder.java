/*
 * Keeps one Swing text component, fixed at construction, and hands it back unchanged through its
 * getter.
 */
package app.editor.holders;

import javax.swing.text.JTextComponent;

/***
 * Holds a text component.
 */
public class TextComponentHolder {
    private final JTextComponent component;

    public TextComponentHolder(JTextComponent component) {
        this.component = component;
    }

    public JTextComponent getComponent() {
        return component;
    }
}
