/*
 * JTextArea whose no-argument constructor reapplies the current look and feel through updateUI.
 */
package app.widgets.area;

public class PlainTextArea extends javax.swing.JTextArea
{

    public PlainTextArea()
    {
        updateUI();
    }
}
