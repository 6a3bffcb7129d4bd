/*
 * Shows one labelled spinner bound to a caller-given SettingKey, with load(), save() and reset()
 * forwarding to it.
 */
package app.export.editor;

import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

import export.ExportOptions;
import app.settings3.SettingKey;
import controls.NumberSpinner;
import app.export.fonts.ComponentFactory;

/**
 * Panel to set the number of lines after a section.
 */

public class LinesAfterSectionPanel extends JPanel implements ExportOptions {
    private NumberSpinner linesAfterSpinner;
    private final SettingKey linesAfterSection;

    public LinesAfterSectionPanel(SettingKey linesAfterSection) {
        this.linesAfterSection = linesAfterSection;

        // Unlike the other panels here, the constructor does not call load(); the spinner is bound
        // in initComponents.
        initComponents();
        layoutComponents();
    }

    private void initComponents() {
        linesAfterSpinner = ComponentFactory.createRadioMenuItem();
        // The spinner starts at 2 and steps by 1, and its arrow buttons stop at 0 and 20.
        linesAfterSpinner.setModel(new SpinnerNumberModel(2, 0, 20, 1));
        linesAfterSpinner.bind(linesAfterSection);
    }

    private void layoutComponents() {
        setLayout(new MigLayout("", "[]", "[]"));
        add(ComponentFactory.createLabel("Lines After"));
        add(linesAfterSpinner, "wrap");
    }

    @Override
    public void load() {
        linesAfterSpinner.load();
    }

    @Override
    public void save() {
        linesAfterSpinner.save();
    }

    @Override
    public void reset() {
        linesAfterSpinner.reset();
    }
}
