/*
 * A header plus four mutually exclusive radio buttons for left, centered, right and justified text
 * alignment. The buttons are created unbound; the owning code calls init with a persistent prefix
 * to give each one its key, label and default, and may call setTitle to change the header. save,
 * load and reset forward to all four buttons.
 */
package app.export.editor;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;
import controls.OptionButton;
import app.export.fonts.ComponentFactory;
import app.export2.SectionHeaderPanel;
import export.ExportOptions;

public final class TextAlignmentPanel extends JPanel implements ExportOptions {

    private OptionButton centerButton;
    private OptionButton justifyButton;
    private OptionButton leftButton;
    private OptionButton rightButton;
    private SectionHeaderPanel titleLabel;

    public TextAlignmentPanel() {
        createButtons();
        layoutPanel();

        save();
    }

    /**
     * Keys are the prefix plus "/ALIGN_…", e.g. init("BODY") binds "BODY/ALIGN_LEFT". Left is the
     * only option whose default is true, matching the single selection the button group allows.
     */
    public void init(String persistentName) {
        leftButton.bindOption(persistentName + "/" + "ALIGN_LEFT", "Left", true);

        centerButton.bindOption(persistentName + "/" + "ALIGN_CENTER", "Center", false);

        rightButton.bindOption(persistentName + "/" + "ALIGN_RIGHT", "Right", false);

        justifyButton.bindOption(persistentName + "/" + "ALIGN_JUSTIFY", "Justified", false);
    }

    private void createButtons() {
        titleLabel = ComponentFactory.createTextInput("Text Alignment");

        // Selecting one grouped button deselects the others; the group stays reachable through the
        // buttons' models after this method returns.
        ButtonGroup buttonGroup = new ButtonGroup();

        leftButton = ComponentFactory.createRadioButton();

        centerButton = ComponentFactory.createRadioButton();

        rightButton = ComponentFactory.createRadioButton();

        justifyButton = ComponentFactory.createRadioButton();

        buttonGroup.add(leftButton);
        buttonGroup.add(centerButton);
        buttonGroup.add(rightButton);
        buttonGroup.add(justifyButton);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    private void layoutPanel() {
        // No leading inset; the one column template repeats for every button on the row, with a
        // 10-pixel trailing gap.
        setLayout(new MigLayout("", "0[]10", "[]"));

        add(titleLabel, "span x,wrap");
        add(leftButton);
        add(centerButton);
        add(rightButton);
        add(justifyButton, "wrap");
        // An empty label on its own row adds vertical space below the buttons.
        add(ComponentFactory.createTextLabel(""), "wrap");
    }

    @Override
    public void save() {
        leftButton.save();
        rightButton.save();
        centerButton.save();
        justifyButton.save();
    }

    @Override
    public void load() {
        leftButton.load();
        rightButton.load();
        centerButton.load();
        justifyButton.load();
    }


    @Override
    public void reset() {
        leftButton.reset();
        rightButton.reset();
        centerButton.reset();
        justifyButton.reset();
    }
}
