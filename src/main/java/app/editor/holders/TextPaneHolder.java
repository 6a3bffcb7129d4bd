/*
 * Keeps a single JTextPane, set once in the constructor, and exposes it through a getter.
 */
package app.editor.holders;

import javax.swing.JTextPane;

/***
 * Holds a text pane.
 */
public class TextPaneHolder {
    private final JTextPane textPane;

    public TextPaneHolder(JTextPane textPane) {
        this.textPane = textPane;
    }

    public JTextPane getTextPane() {
        return textPane;
    }
}
