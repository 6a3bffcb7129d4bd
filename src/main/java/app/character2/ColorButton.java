/*
 * A Swing button that carries one background index, fixed at construction, so a click handler can
 * read back which colour it stands for.
 */
package app.character2;

import javax.swing.JButton;

public class ColorButton extends JButton
{
    private int backgroundIndex = 0;
    ColorButton(String label, int _backgroundIndex)
    {
        super(label);
        backgroundIndex = _backgroundIndex;
    }

    public int getBackgroundIndex()
    {
        return backgroundIndex;
    }
}
