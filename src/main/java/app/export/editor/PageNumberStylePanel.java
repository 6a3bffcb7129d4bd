/*
 * Shows arabic and roman radio buttons for the page-number style held in a PageNumberSettings
 * model. initComponents loads the model and sets the buttons from it. load() selects a button from
 * the current style and reset() from the default style. save() writes the choice back to the model
 * and saves it.
 */
package app.export.editor;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import language.Utils;

import net.miginfocom.swing.MigLayout;

import export.ExportOptions;
import app.export.style.PageNumberSettings;
import app.export.fonts.ComponentFactory;

public final class PageNumberStylePanel extends JPanel implements ExportOptions {
    private JRadioButton arabicButton;
    private JRadioButton romanButton;

    private final PageNumberSettings numberFormatModel;

    public PageNumberStylePanel(PageNumberSettings numberFormatModel) {
        this.numberFormatModel = numberFormatModel;

        initComponents();
        layoutComponents();
        load();
    }

    private void initComponents() {
        // The model is loaded before loadSelection reads getPageNumberStyle, so the buttons start
        // from stored values.
        numberFormatModel.load();
        ButtonGroup buttonGroup = new ButtonGroup();

        arabicButton = ComponentFactory.createRadioButtonWithText(Utils.translate("ARABIC NUMBER STYLE"));
        romanButton = ComponentFactory.createRadioButtonWithText(Utils.translate("ROMAN NUMBER STYLE"));

        // Both buttons are set explicitly, so the selection is correct even before they join the
        // group.
        loadSelection();
        buttonGroup.add(romanButton);
        buttonGroup.add(arabicButton);
    }

    private void layoutComponents() {
        setLayout(new MigLayout("", "[]20[]", "[]"));
        add(ComponentFactory.createTextInput(Utils.translate("PAGE NUMBER STYLE")), "gap bottom 15,span x,wrap");

        add(arabicButton);
        add(romanButton, "wrap");
    }

    @Override
    public void load() {
        loadSelection();
    }

    @Override
    public void save() {
        saveSelection();
    }

    @Override
    public void reset() {
        // Only the buttons change here; the default reaches the model only when save() is called.
        String formatText = numberFormatModel.getDefaultPageNumberStyle().getText();
        if (formatText.equals(PageNumberFormat.ARABIC.getText())) {
            arabicButton.setSelected(true);
            romanButton.setSelected(false);
        }
        else {
            arabicButton.setSelected(false);
            romanButton.setSelected(true);
        }
    }

    private void loadSelection() {
        String formatText = numberFormatModel.getPageNumberStyle().getText();
        // Any style whose text differs from the arabic text selects roman.
        if (formatText.equals(PageNumberFormat.ARABIC.getText())) {
            arabicButton.setSelected(true);
            romanButton.setSelected(false);
        }
        else {
            arabicButton.setSelected(false);
            romanButton.setSelected(true);
        }
    }

    private void saveSelection() {
        // When neither button is selected, the else branch runs and ROMAN is saved.
        if (arabicButton.isSelected()) {
            numberFormatModel.setPageNumberStyle(PageNumberFormat.ARABIC);
        }
        else {
            numberFormatModel.setPageNumberStyle(PageNumberFormat.ROMAN);
        }
        numberFormatModel.save();
    }
}
