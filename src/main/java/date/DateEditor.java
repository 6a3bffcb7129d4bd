/*
 * Declares a date editor that confirms its input and supplies a Swing panel.
 */
package date;

import javax.swing.JPanel;

public interface DateEditor {

    public boolean confirm();
    public JPanel createPanel();

}
