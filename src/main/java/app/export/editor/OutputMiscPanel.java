/*
 * Shows five checkboxes for export output options under Export, Pictures and Web Links headings,
 * each bound to its own SettingKey. createCheckOption binds each box and sets it from the
 * setting's current value. The constructor then calls load() on all five. save() and reset()
 * forward to the same five boxes in the same order.
 */
package app.export.editor;

import language.Utils;

import app.settings3.SettingKey;
import dialogs.SectionPanel;
import controls.OptionCheckBox;
import app.export.fonts.ComponentFactory;

public final class OutputMiscPanel extends SectionPanel {
    private OptionCheckBox pictureTabCheck;
    private OptionCheckBox pictureLinkCheck;
    private OptionCheckBox exportSetupCheck;
    private OptionCheckBox filenameCheck;
    private OptionCheckBox webLinksCheck;

    public OutputMiscPanel(String section, String displayText) {
        super(section, displayText);
        initComponents();
        layoutComponents();
        load();
    }

    /**
     * Binds first, then selects the box from setting.getBoolean(), so the box shows the stored
     * value as soon as it is created.
     */
    private OptionCheckBox createCheckOption(SettingKey setting, String menuText, String toolTipText) {
        OptionCheckBox item = ComponentFactory.createCheckBoxWithTip(menuText, toolTipText);
        item.bind(setting);
        item.setSelected(setting.getBoolean());
        return item;
    }

    private void initComponents() {
        // The two picture options use fixed English text, while the other three go through
        // Utils.translate.
        pictureTabCheck = createCheckOption(SettingKey.OUTPUT_TAB_PICTURES, "Picture Tab Images", "Include pictures added to tabs (E.g. a character picture) in export");
        pictureLinkCheck = createCheckOption(SettingKey.OUTPUT_LINK_PICTURES, "Picture Link Images", "Include pictures created from picture links in export");

        filenameCheck = createCheckOption(SettingKey.OUTPUT_FILENAME, Utils.translate("SET EXPORT FILENAME"), Utils.translate("SET EXPORT FILENAME TOOLTIP"));
        exportSetupCheck = createCheckOption(SettingKey.SHOW_EXPORT_SETUP, Utils.translate("SHOW EXPORT SETUP"), Utils.translate("SHOW EXPORT SETUP TOOLTIP"));
        webLinksCheck = createCheckOption(SettingKey.OUTPUT_WEB_LINKS, Utils.translate("INCLUDE"), Utils.translate("INCLUDE LINKS IN EXPORT"));
    }

    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout("", "[]", "[]"));
        // Each heading takes a full row with 15 pixels above it. gapx 30 indents each checkbox
        // under its heading, and the two picture boxes share one row.
        add(ComponentFactory.createTextInput("Export"), "gapy 15, span x,wrap");

        add(exportSetupCheck, "gapx 30,wrap");
        add(filenameCheck, "gapx 30,wrap");

        add(ComponentFactory.createTextInput("Pictures"), "gapy 15, span x,wrap");
        add(pictureTabCheck, "gapx 30");
        add(pictureLinkCheck, "gapx 30,wrap");

        add(ComponentFactory.createTextInput("Web Links"), "gapy 15,span x,wrap");
        add(webLinksCheck, "gapx 30,wrap");
    }

    @Override
    public void load() {
        pictureTabCheck.load();
        pictureLinkCheck.load();
        exportSetupCheck.load();
        filenameCheck.load();
        webLinksCheck.load();
    }

    @Override
    public void save() {
        pictureTabCheck.save();
        pictureLinkCheck.save();
        exportSetupCheck.save();
        filenameCheck.save();
        webLinksCheck.save();
    }

    @Override
    public void reset() {
        pictureTabCheck.reset();
        pictureLinkCheck.reset();
        exportSetupCheck.reset();
        filenameCheck.reset();
        webLinksCheck.reset();
    }
}
