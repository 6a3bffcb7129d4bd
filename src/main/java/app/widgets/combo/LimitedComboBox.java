package app.widgets.combo;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Standard combo box showing up to 25 rows in its drop-down list.
 */
public class LimitedComboBox extends JComboBox
{

    public LimitedComboBox()
    {
        configure();
    }

    private void configure() 
    {
        setMaximumRowCount(25);
        // Replaces the model so the no-argument box starts with an empty, String-typed list.
        setModel(new DefaultComboBoxModel<String>(new String[]{}));
        updateUI(); 
    }

    public LimitedComboBox(Object [] items)
    {
        super(items);
        setMaximumRowCount(25);
        updateUI(); 
    }
}
