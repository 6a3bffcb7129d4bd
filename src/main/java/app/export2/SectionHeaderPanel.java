package app.export2;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import app.export.fonts.ComponentFactory;

/**
 * The section header consists of a section label followed by a horizontal separator
 */

public class SectionHeaderPanel extends JPanel {

    private final JLabel titleLabel;

    public SectionHeaderPanel(String text) {
        titleLabel = ComponentFactory.createLabel(text);
        titleLabel.setForeground(ComponentFactory.getTitleColor());

        layoutComponents();
    }

    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout("", "0[][grow,fill]0", "0[]0"));

        add(titleLabel);

        // Use the MiG layout span directive to add a separator that spans the entire width
        JSeparator separator = new JSeparator();
        // A width of 40000 forces the separator to claim all free width; with "grow x,span" it
        // fills the row after the label.
        separator.setPreferredSize(ComponentFactory.createDimension(40000, 1));
        add(separator, "grow x,span");
    }

    /**
     * Only the label text changes; colour and layout stay as built.
     */
    public void setText(String text) {
        titleLabel.setText(text);
    }
}
