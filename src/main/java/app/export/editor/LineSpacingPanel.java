/*
 * Offers three mutually exclusive line-spacing choices, 1x, 1.5x and 2x. Each choice is bound to a
 * SettingKey supplied by the caller, so one panel class can serve different settings groups. The
 * constructor stores the keys, builds and lays out the buttons, then load() binds them. save() and
 * reset() forward to the three buttons.
 */
package app.export.editor;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import language.Utils;

import net.miginfocom.swing.MigLayout;

import export.ExportOptions;
import app.settings3.SettingKey;
import controls.OptionButton;
import app.export.fonts.ComponentFactory;

public final class LineSpacingPanel extends JPanel implements ExportOptions {
    private OptionButton spacing1_5Button;
    private OptionButton singleSpacingButton;
    private OptionButton doubleSpacingButton;

    private final SettingKey singleSpacing;
    private final SettingKey oneHalfSpacing;
    private final SettingKey doubleSpacing;

    /**
     * The keys are stored before initComponents and load run, because load() passes them to bind.
     */
    public LineSpacingPanel(SettingKey singleSpacing, SettingKey oneHalfSpacing, SettingKey doubleSpacing) {
        this.singleSpacing = singleSpacing;
        this.oneHalfSpacing = oneHalfSpacing;
        this.doubleSpacing = doubleSpacing;

        initComponents();
        layoutComponents();
        load();
    }

    private void initComponents() {
        // Putting the buttons in one group means only one can be selected at a time.
        ButtonGroup buttonGroup = new ButtonGroup();

        singleSpacingButton = ComponentFactory.createRadioButtonWithText("1 x");
        spacing1_5Button = ComponentFactory.createRadioButtonWithText("1.5 x");
        doubleSpacingButton = ComponentFactory.createRadioButtonWithText("2 x");

        buttonGroup.add(singleSpacingButton);
        buttonGroup.add(spacing1_5Button);
        buttonGroup.add(doubleSpacingButton);
    }

    private void layoutComponents() {
        // Three columns separated by 20-pixel gaps; the heading spans them all and the buttons
        // fill one row.
        setLayout(new MigLayout("", "[]20[]20[]", "[]"));
        add(ComponentFactory.createTextInput(Utils.translate("LINE SPACING")), "span x,wrap");

        add(singleSpacingButton);
        add(spacing1_5Button);
        add(doubleSpacingButton, "wrap");
    }

    @Override
    public void load() {
        singleSpacingButton.bind(singleSpacing, "1 x");
        spacing1_5Button.bind(oneHalfSpacing, "1.5 x");
        doubleSpacingButton.bind(doubleSpacing, "2 x");
    }

    @Override
    public void save() {
        singleSpacingButton.save();
        spacing1_5Button.save();
        doubleSpacingButton.save();
    }

    @Override
    public void reset() {
        singleSpacingButton.reset();
        spacing1_5Button.reset();
        doubleSpacingButton.reset();
    }
}
