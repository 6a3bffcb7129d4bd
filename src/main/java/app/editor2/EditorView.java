/*
 * Abstract Swing component contract for an editor that exposes its text pane, styled document,
 * plain text, a label, added child components, and copy and paste actions.
 */
package app.editor2;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;

public abstract class EditorView extends JComponent 
{
    public abstract JTextPane getTextPane();
    public abstract DefaultStyledDocument getDocument();
    public abstract void addComponent(JComponent component);
    public abstract String getLabel();
    public abstract String getText();
    public abstract void setText(String text);
    public abstract AbstractAction getCopyAction();
    public abstract AbstractAction getPasteAction();
}
