/*
 * Two check boxes choose whether body text and heading text are exported, each stored under this
 * panel's section prefix with a default of true. reset, save and load forward to both boxes.
 */
package app.export2;

import controls.OptionCheckBox;
import app.settings3.SettingKey;
import app.export.fonts.ComponentFactory;
import dialogs.SectionPanel;

public class TextSectionsPanel extends SectionPanel {
    private OptionCheckBox bodyTextCheck;
    private OptionCheckBox headingTextCheck;

    public TextSectionsPanel(String section, String itemName) {
        super(section, itemName);

        createControls();
        initLayout();
    }

    private void createControls() {
        bodyTextCheck = ComponentFactory.createCheckBoxWithTip("Include Body Text", "Select to include body text");
        // The key is the section plus a suffix; for a section "X" it reads "X/INCLUDE_BODY_TEXT".
        bodyTextCheck.bindPreference(getSection() + "/" + "INCLUDE_BODY_TEXT", true);

        headingTextCheck = ComponentFactory.createCheckBoxWithTip("Include Heading Text", "Select to include heading and sub-heading text");
        headingTextCheck.bindPreference(getSection() + "/" + "INCLUDE_HEADING_TEXT", true);

    }

    private void initLayout() {
        setLayout(ComponentFactory.createMigLayout("", "0[][]", "[]"));

        // The header spans its own row, and both check boxes share the row below it.
        add(ComponentFactory.createTextInput("Text Sections"), "span x, wrap");
        add(bodyTextCheck);
        add(headingTextCheck);
    }

    @Override
    public void reset() {
        bodyTextCheck.reset();
        headingTextCheck.reset();
    }

    @Override
    public void save() {
        bodyTextCheck.save();
        headingTextCheck.save();
    }

    @Override
    public void load() {
        bodyTextCheck.load();
        headingTextCheck.load();
    }
}
