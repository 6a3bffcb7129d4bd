/*
 * Base for a Reset To Defaults button shown at the bottom right. Clicking it calls the abstract
 * reset, which each subclass points at the panel that owns it.
 */
package app.export2;

import javax.swing.JButton;
import javax.swing.JPanel;

import app.export.fonts.ComponentFactory;

public abstract class ResetPanel extends JPanel {

    private JButton resetButton;

    public ResetPanel() {
        createControls();
        layoutControls();
    }

    private void createControls() {
        resetButton = ComponentFactory.createTextButton("Reset To Defaults");
        resetButton.addActionListener(e -> reset());
    }

    private void layoutControls() {
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill][][]", "[grow,fill][]"));

        add(ComponentFactory.createEmptyLabel(), "wrap");
        // The empty label fills the growing first row and pushes the button down. skip 2 places
        // the button in the third column.
        add(resetButton, "skip 2,grow x 0,alignx right, aligny bottom,alignx right,wrap");
    }

    abstract public void reset();
}
