/*
 * Edits export margins and page size in inches or centimetres, with a combo of preset paper sizes
 * that fills the width and height spinners. Preset sizes are integers, divided by 1440 for inches
 * or 567 for centimetres. The constructor sets the spinner units from the stored preference,
 * installs the combo listener, fills the combo, then binds the controls and selects the stored
 * size. Switching units saves both unit buttons, relabels the presets and rebinds everything.
 * save() writes the spinners, the buttons and the chosen combo text.
 */
package app.export.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.text.DecimalFormat;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import language.Utils;

import net.miginfocom.swing.MigLayout;

import export.ExportOptions;
import app.settings3.SettingKey;
import controls.MeasureUnit;
import controls.OptionButton;
import controls.SpinnerField;
import utils.PlatformUtils;
import app.export.fonts.ComponentFactory;

public final class PageMarginsPanel extends JPanel implements ExportOptions {
    private JComboBox sizeCombo;
    private OptionButton centimetresButton;
    private OptionButton inchesButton;
    private SpinnerField bottomSpinner;
    private SpinnerField leftSpinner;
    private SpinnerField heightSpinner;
    private SpinnerField widthSpinner;
    private SpinnerField rightSpinner;
    private SpinnerField topSpinner;

    public PageMarginsPanel() {
        initComponents();
        layoutComponents();
        // Runs before the combo is filled, so the spinners already carry the stored unit.
        applyUnitsFromPreference();
        // The listener is added before populatePaperSizes, so adding items fires it. The index > 0
        // check keeps the placeholder row from changing the spinners.
        addPaperSizeListener();
        populatePaperSizes();
        loadSettings();
    }

    private void initComponents() {
        ButtonGroup buttonGroup = ComponentFactory.createButtonGroup();

        topSpinner = ComponentFactory.createToggleButton();
        inchesButton  = ComponentFactory.createRadioButtonWithText(Utils.translate("USE INCHES"));
        centimetresButton = ComponentFactory.createRadioButtonWithText(Utils.translate("USE CENTIMETRES"));

        leftSpinner = ComponentFactory.createToggleButton();
        rightSpinner = ComponentFactory.createToggleButton();
        bottomSpinner = ComponentFactory.createToggleButton();
        widthSpinner = ComponentFactory.createToggleButton();
        heightSpinner = ComponentFactory.createToggleButton();

        sizeCombo = ComponentFactory.createComboBoxInstance();

        // Every spinner gets the same range: it starts at 1.0, cannot go below 0.0, and steps by
        // 0.01.
        topSpinner.setModel(new SpinnerNumberModel(1.0, 0.0, 1000000.0, 0.01));

        buttonGroup.add(inchesButton);
        inchesButton.addActionListener((ActionEvent evt) -> {
onInchesSelected(evt);
        });
        buttonGroup.add(centimetresButton);
        centimetresButton.addActionListener((ActionEvent evt) -> {
onCentimetresSelected(evt);
        });
        inchesButton.setSelected(SettingKey.USE_INCHES.getBoolean());

        leftSpinner.setModel(new SpinnerNumberModel(1.0, 0.0, 1000000.0, 0.01));
        rightSpinner.setModel(new SpinnerNumberModel(1.0, 0.0, 1000000.0, 0.01));
        bottomSpinner.setModel(new SpinnerNumberModel(1.0, 0.0, 1000000.0, 0.01));
        widthSpinner.setModel(new SpinnerNumberModel(1.0, 0.0, 1000000.0, 0.01));
        heightSpinner.setModel(new SpinnerNumberModel(1.0, 0.0, 1000000.0, 0.01));

        // Starts empty; populatePaperSizes fills it once paperSizes and the unit are known.
        sizeCombo.setModel(new DefaultComboBoxModel<> (new String[]{}));
    }

    private void layoutComponents() {
        setLayout(new MigLayout("", "", ""));
        add(ComponentFactory.createTextInput(Utils.translate("MARGINS")), "span x,wrap");

        add(ComponentFactory.createLabel(Utils.translate("TOP")), "align right");
        add(topSpinner);

        add(ComponentFactory.createLabel(Utils.translate("BOTTOM")), "align right");
        add(bottomSpinner, "wrap");

        add(ComponentFactory.createLabel(Utils.translate("LEFT")), "align right");
        add(leftSpinner);

        add(ComponentFactory.createLabel(Utils.translate("RIGHT")), "align right");
        add(rightSpinner, "wrap");

        add(ComponentFactory.createLabel(""), "wrap");

        add(ComponentFactory.createTextInput(Utils.translate("PAGE SIZE")), "span x,wrap");

        add(ComponentFactory.createLabel(Utils.translate("WIDTH")), "align right");
        add(widthSpinner);

        add(ComponentFactory.createLabel(Utils.translate("HEIGHT")), "align right");
        add(heightSpinner, "wrap");

        add(ComponentFactory.createLabel(Utils.translate("DEFAULTS SIZES")), "gap top 10,align right");
        add(sizeCombo, "span 2, wrap");
        add(ComponentFactory.createLabel(""));
        add(inchesButton);
        add(centimetresButton, "wrap");
    }

    public void addPaperSizeListener() {
        sizeCombo.addItemListener((ItemEvent e) -> {
int index = sizeCombo.getSelectedIndex();

        PaperSize paperSize;
        double pageWidth;
        double pageHeight;

        // Combo index i maps to paperSizes[i] because both lists start with a placeholder at 0.
        // The divider follows the centimetres button, not the stored setting. For example, Letter
        // 12240 x 15840 gives 8.5 x 11 in inches and about 21.59 x 27.94 in centimetres.
        if (index > 0) {
            double divider = 1440.0;

            if (centimetresButton.isSelected()) {
                divider = 567.0;
            }

            paperSize = paperSizes[index];

            pageWidth = paperSize.getWidth();
            widthSpinner.setValue(pageWidth / divider);

            pageHeight = paperSize.getHeight();
            heightSpinner.setValue(pageHeight / divider);
        }
        });
    }

    /**
     * Rebuilds the list from scratch: a translated placeholder first, then one entry per preset
     * after index 0. Each entry is labelled with its description and its size in the stored unit,
     * so in inches the Letter entry ends with (8.5"x11").
     */
    private void populatePaperSizes() {
        String text;

        sizeCombo.removeAllItems();
        sizeCombo.addItem(" " + Utils.translate("SELECT PAGE SIZE") + " ");

        for (int i = 1; i < paperSizes.length; i++) {
            text = paperSizes[i].getDescription();
            text = text + " (" + formatMeasure("" + paperSizes[i].getWidth()) + "x" + formatMeasure("" + paperSizes[i].getHeight()) + ")";
            sizeCombo.addItem(text);
        }
    }

    /**
     * Parses the size text as an int, so a non-integer string throws NumberFormatException. The
     * unit comes from SettingKey.USE_INCHES, not from the buttons, and negatives are clamped to 0.
     * For A4 in centimetres, 11952 / 567 gives 21.08cm. and 16840 / 567 gives 29.7cm.
     */
    private String formatMeasure(String aValue) {
        double value;
        int val;
        double iDivider;

        val = Integer.parseInt(aValue);
        iDivider = 1440.0;

        String units;
        if (SettingKey.USE_INCHES.getBoolean()) {
            iDivider = 1440.0;
            units = "\"";
        }
        else {
            iDivider = 567.0;
            units = "cm.";
        }
        if (val < 0) val = 0;

        value = val / iDivider;
        return formatValue(value) + units;
    }

    private String formatValue(double value) {
        // The pattern keeps at most two decimals and drops trailing zeros, so 8.5 prints as 8.5
        // and 11.0 as 11.
        DecimalFormat formatter = new DecimalFormat("#####.##");
        return formatter.format(new Double(value));
    }

    /**
     * Used at construction, before loadSettings has bound the unit buttons.
     */
    private void applyUnitsFromPreference() {
        if (SettingKey.USE_INCHES.getBoolean()) {
            setInches();
        }
        else setCentimetres();
    }

    /**
     * Used by reset() after the buttons are reset, so the spinners follow what the buttons now
     * show.
     */
    private void applyUnitsFromSelection() {
        if (centimetresButton.isSelected()) {
            setCentimetres();
        }
        else setInches();
    }

    /**
     * Binds the unit buttons and the six spinners to their registry keys, then reselects the
     * stored paper size. Runs at construction and again after each unit switch. Selecting a preset
     * fires the combo listener, so the preset's dimensions overwrite the width and height that
     * were just bound.
     */
    private void loadSettings() {
        inchesButton.bindSetting(SettingKey.USE_INCHES.getRegistryKey(),
                SettingKey.USE_INCHES.getDisplayText(), (Boolean) SettingKey.USE_INCHES.getDefault());
        centimetresButton.bindSetting(SettingKey.USE_CENTIMETRES.getRegistryKey(),
                SettingKey.USE_CENTIMETRES.getDisplayText(), (Boolean) SettingKey.USE_CENTIMETRES.getDefault());

        //margins set using preference settings
        bindSpinner(topSpinner, SettingKey.OUTPUT_MARGIN_TOP);
        bindSpinner(leftSpinner, SettingKey.OUTPUT_MARGIN_LEFT);
        bindSpinner(rightSpinner, SettingKey.OUTPUT_MARGIN_RIGHT);
        bindSpinner(bottomSpinner, SettingKey.OUTPUT_MARGIN_BOTTOM);
        bindSpinner(widthSpinner, SettingKey.OUTPUT_PAGE_WIDTH);
        bindSpinner(heightSpinner, SettingKey.OUTPUT_PAGE_HEIGHT);

        selectPaperSizeFromPreference();
    }

    private void selectPaperSizeFromPreference() {
        // The stored value is the uppercased combo text, which includes the dimensions. Entries are
        // first matched with equals on the combo text, so entries sharing a description are told
        // apart, and otherwise with startsWith on the description.
        String selectedSize = SettingKey.OUTPUT_PAGE_SIZE.getString();
        selectedSize = selectedSize.toUpperCase();

        if (PlatformUtils.isNotEmpty(selectedSize)) {
            for (int i = 1; i < sizeCombo.getItemCount(); i++) {
                if (selectedSize.equals(String.valueOf(sizeCombo.getItemAt(i)).toUpperCase())) {
                    sizeCombo.setSelectedIndex(i);
                    return;
                }
            }
            // Fallback when no combo text matches: the first preset whose uppercased description
            // starts the stored text wins. Index 0 is included, so text starting with -- selects
            // the placeholder. The bounds check keeps the index valid, and no match leaves the
            // selection unchanged.
            for (int i = 0; i < paperSizes.length; i++) {
                if (selectedSize.startsWith(paperSizes[i].getDescription().toUpperCase())) {
                    if (i < sizeCombo.getItemCount()) {
                        sizeCombo.setSelectedIndex(i);
                    }
                    return;
                }
            }
        }
    }

    private void bindSpinner(SpinnerField spinner, SettingKey pd) {
        bindSpinnerValue(spinner, pd.getRegistryKey(), "" + pd.getDefault());
    }

    private void bindSpinnerValue(SpinnerField spinner, String section, String defaultValue) {
        // The default must be integer text: for example "1440" passes through unchanged, while
        // "1.5" would throw NumberFormatException.
        int iValue = Integer.parseInt(defaultValue);
        spinner.bind(section, "" + iValue);
    }

    @Override
    public void save() {
        topSpinner.save();
        leftSpinner.save();
        bottomSpinner.save();
        rightSpinner.save();
        widthSpinner.save();
        heightSpinner.save();
        inchesButton.save();
        centimetresButton.save();

        // The stored text is the combo label, so it carries the dimensions in the unit shown.
        // requireNonNull throws NullPointerException if no item is selected.
        String pageSize = (String) sizeCombo.getSelectedItem();
        SettingKey.OUTPUT_PAGE_SIZE.setString(Objects.requireNonNull(pageSize).toUpperCase());
    }

    @Override
    public void reset() {
        // The buttons are reset before the spinners so that applyUnitsFromSelection switches the
        // spinners to the restored unit first. The page-size setting is reset in storage
        // immediately, not on save, and then reselected in the combo.
        inchesButton.reset();
        centimetresButton.reset();

        applyUnitsFromSelection();

        topSpinner.reset();
        leftSpinner.reset();
        rightSpinner.reset();
        bottomSpinner.reset();
        widthSpinner.reset();
        heightSpinner.reset();

        SettingKey.OUTPUT_PAGE_SIZE.resetToDefault();
        selectPaperSizeFromPreference();
    }

    /**
     * Instance field initializers run before the constructor body, so this table is ready when
     * populatePaperSizes reads it. Entry 0 is a placeholder matching the combo's first row. The
     * envelope and card rows have width greater than height, and two rows share the INDEX CARD
     * description.
     */
    private final PaperSize[] paperSizes = {
            new PaperSize("--", 0, 0),
            new PaperSize(Utils.translate("LETTER"), 12240, 15840),
            new PaperSize(Utils.translate("A4"), 11952, 16840),
            new PaperSize(Utils.translate("US BOOK TRIM"), 8640, 12960),
            new PaperSize(Utils.translate("LEGAL"), 12240, 20160),
            new PaperSize(Utils.translate("EXECUTIVE"), 10438, 15122),
            new PaperSize(Utils.translate("A5"), 8420, 11952),
            new PaperSize(Utils.translate("B5"), 10319, 14571),
            new PaperSize(Utils.translate("NO.10 ENVELOPE"), 13681, 5942),
            new PaperSize(Utils.translate("A2 ENVELOPE"), 8278, 6293),
            new PaperSize(Utils.translate("DL ENVELOPE"), 12474, 6237),
            new PaperSize(Utils.translate("C6 ENVELOPE"), 9185, 6463),
            new PaperSize(Utils.translate("INDEX CARD"), 8641, 5760),
            new PaperSize(Utils.translate("INDEX CARD"), 11521, 7200),
            new PaperSize(Utils.translate("A6 CARD"), 8391, 5953),
            new PaperSize(Utils.translate("HAGAKI CARD"), 8391, 5670)
    };

    /**
     * Nothing is done here: the constructor and the unit handlers call loadSettings instead.
     */
    @Override
    public void load() {
    }

    /**
     * Immutable preset holding a description and an integer width and height, with no validation
     * and package-private getters.
     */
    public static class PaperSize {
        private final int width;
        private final int height;
        private final String description;

        public PaperSize(String description, int width, int height) {
            this.width = width;
            this.height = height;
            this.description = description;
        }
        String getDescription() {
            return description;
        }
        int getWidth() {
            return width;
        }
        int getHeight() {
            return height;
        }
    }

    /**
     * Order matters here. setCentimetres saves the buttons first, so populatePaperSizes, which
     * reads SettingKey.USE_INCHES, labels the presets in centimetres. loadSettings then rebinds
     * the controls and reselects the stored size.
     */
    private void onCentimetresSelected(ActionEvent evt) {
        setCentimetres();
        populatePaperSizes();
        loadSettings();
    }

    /**
     * Saves both unit buttons, then switches all six spinners to centimetres; setInches does the
     * same for inches.
     */
    private void setCentimetres() {
        inchesButton.save();
        centimetresButton.save();

        topSpinner.setUnit(MeasureUnit.centimetres);
        leftSpinner.setUnit(MeasureUnit.centimetres);
        rightSpinner.setUnit(MeasureUnit.centimetres);
        bottomSpinner.setUnit(MeasureUnit.centimetres);
        widthSpinner.setUnit(MeasureUnit.centimetres);
        heightSpinner.setUnit(MeasureUnit.centimetres);
    }

    private void onInchesSelected(ActionEvent evt) {
        setInches();
        populatePaperSizes();
        loadSettings();
    }

    private void setInches() {
        inchesButton.save();
        centimetresButton.save();

        topSpinner.setUnit(MeasureUnit.inches);
        leftSpinner.setUnit(MeasureUnit.inches);
        rightSpinner.setUnit(MeasureUnit.inches);
        bottomSpinner.setUnit(MeasureUnit.inches);
        widthSpinner.setUnit(MeasureUnit.inches);
        heightSpinner.setUnit(MeasureUnit.inches);
    }
}
