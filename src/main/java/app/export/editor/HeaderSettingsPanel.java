/*
 * Edits the export header settings: a font chooser plus three StyleOptions groups for the first,
 * odd and even pages. The constructor creates the controls and lays them out. It then calls
 * load(), which binds each control to its registry path and to the defaults read from SettingKey.
 * save() and reset() forward to the same four controls, so they act on whatever load() bound.
 */
package app.export.editor;

import javax.swing.JLabel;
import javax.swing.JPanel;

import language.Utils;

import export.ExportOptions;
import app.settings3.SettingKey;
import controls.FontChooser;
import controls.StyleOptions;
import app.export.fonts.ComponentFactory;

public final class HeaderSettingsPanel extends JPanel implements ExportOptions {
    private FontChooser headerFontChooser;
    private StyleOptions firstPageOptions;
    private StyleOptions oddPageOptions;
    private StyleOptions evenPageOptions;

    public HeaderSettingsPanel() {

        initComponents();
        layoutComponents();
        load();
    }

    private void initComponents() {
        headerFontChooser = ComponentFactory.createSectionHeader(SettingKey.TEXT_HEADER_FONT.getRegistryKey());

        firstPageOptions = ComponentFactory.createCustomComponent();
        oddPageOptions = ComponentFactory.createCustomComponent();
        evenPageOptions = ComponentFactory.createCustomComponent();

    }

    private void layoutComponents() {
        // A single column that grows and fills; span x with wrap gives the font chooser a full row
        // of its own.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[]"));

        add(headerFontChooser, ",span x,wrap");

        JLabel titleLabel = ComponentFactory.createLabel(Utils.translate("HEADER TEXT"));
        titleLabel.setForeground(ComponentFactory.getTitleColor());
        // split 2 lets the title label and the separator share one row, with the separator growing
        // to fill the rest of it.
        add(titleLabel, "gapbottom 1, gapleft 5,span, split 2, aligny center");
        add(ComponentFactory.createSeparator(), "gapleft rel, growx");

        // On screen the rows run first, even, odd, while load, save and reset handle the odd group
        // before the even one.
        add(firstPageOptions, "span x, wrap");
        add(evenPageOptions, "span x, wrap");
        add(oddPageOptions, "span x, wrap");
    }

    @Override
    public void load() {
        // Each bind gets the translated label, the registry path, and a SettingKey default for
        // every value the control holds: font name, point size, bold, italic and underline here.
        headerFontChooser.bind(Utils.translate("HEADER FONT"), "HEADER/FONT", SettingKey.TEXT_HEADER_FONT_NAME.getDefaultString(),
                SettingKey.TEXT_HEADER_POINT_SIZE.getDefaultInteger(), SettingKey.TEXT_HEADER_BOLD.getDefaultBoolean(),
                SettingKey.TEXT_HEADER_ITALIC.getDefaultBoolean(), SettingKey.TEXT_HEADER_UNDERLINE.getDefaultBoolean());

        // The seven booleans are, in order, the defaults for left, center and right placement and
        // for showing the story title, section title, page number and pages. The trailing empty
        // string is passed as is.
        firstPageOptions.bind(Utils.translate("FIRST PAGE"), "HEADER/FIRST_PAGE",
    SettingKey.HEADER_FIRST_PAGE_LEFT.getDefaultBoolean(), SettingKey.HEADER_FIRST_PAGE_CENTER.getDefaultBoolean(), SettingKey.HEADER_FIRST_PAGE_RIGHT.getDefaultBoolean(),
    SettingKey.HEADER_FIRST_PAGE_STORY_TITLE.getDefaultBoolean(), SettingKey.HEADER_FIRST_PAGE_SECTION_TITLE.getDefaultBoolean(), SettingKey.HEADER_FIRST_PAGE_PAGE_NUMBER.getDefaultBoolean(), SettingKey.HEADER_FIRST_PAGE_PAGES.getDefaultBoolean(), "");

        oddPageOptions.bind(Utils.translate("ODD PAGES"), "HEADER/ODD_PAGES",
    SettingKey.HEADER_ODD_PAGES_LEFT.getDefaultBoolean(), SettingKey.HEADER_ODD_PAGES_CENTER.getDefaultBoolean(), SettingKey.HEADER_ODD_PAGES_RIGHT.getDefaultBoolean(),
    SettingKey.HEADER_ODD_PAGES_STORY_TITLE.getDefaultBoolean(), SettingKey.HEADER_ODD_PAGES_SECTION_TITLE.getDefaultBoolean(), SettingKey.HEADER_ODD_PAGES_PAGE_NUMBER.getDefaultBoolean(),
    SettingKey.HEADER_ODD_PAGES_PAGES.getDefaultBoolean(), "");

    evenPageOptions.bind(Utils.translate("EVEN PAGES"), "HEADER/EVEN_PAGES",
    SettingKey.HEADER_EVEN_PAGES_LEFT.getDefaultBoolean(), SettingKey.HEADER_EVEN_PAGES_CENTER.getDefaultBoolean(), SettingKey.HEADER_EVEN_PAGES_RIGHT.getDefaultBoolean(),
    SettingKey.HEADER_EVEN_PAGES_STORY_TITLE.getDefaultBoolean(), SettingKey.HEADER_EVEN_PAGES_SECTION_TITLE.getDefaultBoolean(), SettingKey.HEADER_EVEN_PAGES_PAGE_NUMBER.getDefaultBoolean(),
    SettingKey.HEADER_EVEN_PAGES_PAGES.getDefaultBoolean(), "");
    }

    @Override
    public void save() {
        headerFontChooser.save();
        firstPageOptions.save();
        oddPageOptions.save();
        evenPageOptions.save();
    }

    @Override
    public void reset() {
        headerFontChooser.reset();
        firstPageOptions.reset();
        oddPageOptions.reset();
        evenPageOptions.reset();
    }
}
