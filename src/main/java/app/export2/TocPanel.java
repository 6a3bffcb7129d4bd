/*
 * Table of contents options: a check box for including the TOC and a text field for its title,
 * both bound to SettingKeys. ExportOutputPanel passes the registry key of the TOC include setting
 * as this panel's section, and reset, save and load forward to both controls.
 */
package app.export2;

import controls.OptionCheckBox;
import controls.SettingTextField;
import app.settings3.SettingKey;
import app.export.fonts.ComponentFactory;
import dialogs.SectionPanel;

class TocPanel extends SectionPanel {

    private OptionCheckBox tocCheck;
    private SettingTextField tocTitleField;

    public TocPanel(String section) {
        super(section, "Table of Contents");

        createControls();
        initLayout();
    }

    private void createControls() {
        tocCheck = new OptionCheckBox();
        tocCheck.bindSetting(SettingKey.OUTPUT_TOC_INCLUDE);
        tocCheck.setText(SettingKey.OUTPUT_TOC_INCLUDE.getDisplayText());

        tocTitleField = new SettingTextField();
        tocTitleField.bindTextSetting(SettingKey.OUTPUT_TOC_TEXT);
        tocTitleField.setText("Title for TOC");
    }

    private void initLayout() {
        // A 14-pixel leading inset and a growing second column, with 10-pixel gaps between the
        // three rows.
        setLayout(ComponentFactory.createMigLayout("", "14[][grow,fill]", "[]10[]10[]"));

        add(tocCheck, "wrap");
        add(ComponentFactory.createLabel("The Table Of Contents is placed at the start of the exported document."), "span x, wrap");
        // "split 2" puts the label and the title field on one row, and the field is at least 200
        // pixels wide.
        add(ComponentFactory.createLabel("Title for TOC"), "spanx, split 2");
        add(tocTitleField, "w 200:, wrap");
    }

    @Override
    public void reset() {
        tocCheck.reset();
        tocTitleField.reset();
    }

    @Override
    public void save() {
        tocCheck.save();
        tocTitleField.save();
    }

    @Override
    public void load() {
        tocCheck.load();
        tocTitleField.load();
    }
}
