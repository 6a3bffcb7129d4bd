/*
 * Configures the exported footer: one font chooser and three style blocks for the first, odd and
 * even pages, each tied to a persistent path under "FOOTER/". The constructor builds the
 * components, lays them out and then calls save, which gives each component its label, path and
 * SettingKey defaults. load and reset simply forward to all four components.
 */
package app.export.editor;

import javax.swing.JLabel;
import javax.swing.JPanel;

import language.Utils;
import controls.FontChooser;
import controls.StyleOptions;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import export.ExportOptions;

/**
 * Panel for configuring footer options.
 */
public final class FooterPanel extends JPanel implements ExportOptions {

    // Fields
    private FontChooser fontPanel;
    private StyleOptions firstPageOptions;
    private StyleOptions oddPageOptions;
    private StyleOptions evenPageOptions;

    public FooterPanel() {
        createControls();
        layoutPanel();

        // Must follow createControls, because save calls initFont and initStyle on the components
        // created there.
        save();
    }

    private void createControls() {
        // The font chooser is built from the registry key of the footer font setting.
        fontPanel = ComponentFactory.createSectionHeader(SettingKey.TEXT_FOOTER_FONT.getRegistryKey());

        firstPageOptions = ComponentFactory.createCustomComponent();

        evenPageOptions = ComponentFactory.createCustomComponent();

        oddPageOptions = ComponentFactory.createCustomComponent();
    }

    private void layoutPanel() {
        // A single growing column, so each block stretches across the full width.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[]"));

        add(fontPanel, ",span x,wrap");

        JLabel titleLabel = ComponentFactory.createLabel(Utils.translate("FOOTER TEXT"));
        titleLabel.setForeground(ComponentFactory.getTitleColor());
        // "split 2" puts the label and the separator into one cell, so the separator's growx fills
        // the rest of that row.
        add(titleLabel, "gapbottom 1, gapleft 5,span, split 2, aligny center");
        add(ComponentFactory.createSeparator(), "gapleft rel, growx");

        // Blocks are added as first, even, then odd pages, independent of the order they were
        // created in.
        add(firstPageOptions, "span x, wrap");

        add(evenPageOptions, "span x, wrap");

        add(oddPageOptions, "span x, wrap");
    }

    @Override
    public void save() {
        // Gives the font chooser its translated heading, the "FOOTER/FONT" path and the name,
        // point size, bold, italic and underline defaults from the footer SettingKeys.
        fontPanel.initFont(Utils.translate("FOOTER FONT"), "FOOTER/FONT", SettingKey.TEXT_FOOTER_FONT_NAME.getDefaultString(), SettingKey.TEXT_FOOTER_POINT_SIZE.getDefaultInteger(), SettingKey.TEXT_FOOTER_BOLD.getDefaultBoolean(), SettingKey.TEXT_FOOTER_ITALIC.getDefaultBoolean(), SettingKey.TEXT_FOOTER_UNDERLINE.getDefaultBoolean());

        // Each initStyle call passes a translated heading, a path and seven SettingKey defaults in
        // one order: left, center, right, title, section title, page number, pages. The first page
        // uses a BOOK_TITLE key, while odd and even pages use STORY_TITLE keys.
        firstPageOptions.initStyle(Utils.translate("FIRST PAGE"), "FOOTER/FIRST_PAGE", SettingKey.FOOTER_FIRST_PAGE_LEFT.getDefaultBoolean(), SettingKey.FOOTER_FIRST_PAGE_CENTER.getDefaultBoolean(), SettingKey.FOOTER_FIRST_PAGE_RIGHT.getDefaultBoolean(), SettingKey.FOOTER_FIRST_PAGE_BOOK_TITLE.getDefaultBoolean(), SettingKey.FOOTER_FIRST_PAGE_SECTION_TITLE.getDefaultBoolean(), SettingKey.FOOTER_FIRST_PAGE_PAGE_NUMBER.getDefaultBoolean(), SettingKey.FOOTER_FIRST_PAGE_PAGES.getDefaultBoolean(), "");

        oddPageOptions.initStyle(Utils.translate("ODD PAGES"), "FOOTER/ODD_PAGES", SettingKey.FOOTER_ODD_PAGES_LEFT.getDefaultBoolean(), SettingKey.FOOTER_ODD_PAGES_CENTER.getDefaultBoolean(), SettingKey.FOOTER_ODD_PAGES_RIGHT.getDefaultBoolean(), SettingKey.FOOTER_ODD_PAGES_STORY_TITLE.getDefaultBoolean(), SettingKey.FOOTER_ODD_PAGES_SECTION_TITLE.getDefaultBoolean(), SettingKey.FOOTER_ODD_PAGES_PAGE_NUMBER.getDefaultBoolean(), SettingKey.FOOTER_ODD_PAGES_PAGES.getDefaultBoolean(), "");

        evenPageOptions.initStyle(Utils.translate("EVEN PAGES"), "FOOTER/EVEN_PAGES", SettingKey.FOOTER_EVEN_PAGES_LEFT.getDefaultBoolean(), SettingKey.FOOTER_EVEN_PAGES_CENTER.getDefaultBoolean(), SettingKey.FOOTER_EVEN_PAGES_RIGHT.getDefaultBoolean(), SettingKey.FOOTER_EVEN_PAGES_STORY_TITLE.getDefaultBoolean(), SettingKey.FOOTER_EVEN_PAGES_SECTION_TITLE.getDefaultBoolean(), SettingKey.FOOTER_EVEN_PAGES_PAGE_NUMBER.getDefaultBoolean(), SettingKey.FOOTER_EVEN_PAGES_PAGES.getDefaultBoolean(), "");
    }

    @Override
    public void load() {
        fontPanel.load();
        firstPageOptions.load();
        oddPageOptions.load();
        evenPageOptions.load();
    }

    @Override
    public void reset() {
        // Forwards reset to the font chooser and all three page blocks.
        fontPanel.reset();
        firstPageOptions.reset();
        oddPageOptions.reset();
        evenPageOptions.reset();
    }
}
