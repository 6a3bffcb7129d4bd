/*
 * The miscellaneous export options: whether the background and the cover page are output with the
 * book, plus the first-page content and line spacing. It owns two preference-bound check boxes and
 * two child panels, and reset, save and load fan out to all four.
 */
package app.export2;

import controls.OptionCheckBox;
import dialogs.SectionPanel;
import app.export.editor.FirstPagePanel;
import app.export.editor.LineSpacingPanel;
import app.settings3.SettingKey;
import app.export.fonts.ComponentFactory;

public class BookLayoutPanel extends SectionPanel {

    private OptionCheckBox backgroundOption;
    private OptionCheckBox coverPageOption;

    private LineSpacingPanel lineSpacingPanel;
    private FirstPagePanel firstPagePanel;

    public BookLayoutPanel(String displayName) {
        super(displayName);

        // The name reaches the superclass before this check runs; a null or empty name then throws
        // IllegalArgumentException.
        if (displayName == null || displayName.length() <= 0) {
            throw new IllegalArgumentException("Item name is not valid");
        }

        createControls();
        initLayout();
    }

    private void createControls() {
        backgroundOption = ComponentFactory.createCheckBox(SettingKey.OUTPUT_BACKGROUND_WITH_BOOK.getDisplayText());
        // The preference key is the setting's registry key plus "/INCLUDE", with the setting's own
        // boolean default.
        backgroundOption.bindPreference(SettingKey.OUTPUT_BACKGROUND_WITH_BOOK.getRegistryKey() + "/INCLUDE", SettingKey.OUTPUT_BACKGROUND_WITH_BOOK.getDefaultBoolean());

        coverPageOption = ComponentFactory.createCheckBox(SettingKey.OUTPUT_COVER_PAGE_WITH_BOOK.getDisplayText());
        coverPageOption.bindPreference(SettingKey.OUTPUT_COVER_PAGE_WITH_BOOK.getRegistryKey() + "/INCLUDE", SettingKey.OUTPUT_COVER_PAGE_WITH_BOOK.getDefaultBoolean());

        // The three line-spacing choices 1, 1.5 and 2 each map to their own SettingKey.
        lineSpacingPanel = new LineSpacingPanel(SettingKey.BOOK_LINE_SPACING_1, SettingKey.BOOK_LINE_SPACING_1_5, SettingKey.BOOK_LINE_SPACING_2);
        firstPagePanel = new FirstPagePanel();
    }

    private void initLayout() {
        setLayout(ComponentFactory.createMigLayout("", "5[]5", "15[]"));

        // The cover page option is shown above the background option, although it is created after
        // it.
        add(coverPageOption, "gap left 5,wrap");

        add(backgroundOption, "gap left 5,wrap");

        add(firstPagePanel, "wrap");

        add(lineSpacingPanel, "wrap");
    }

    @Override
    public void reset() {
        lineSpacingPanel.reset();
        firstPagePanel.reset();
        backgroundOption.reset();
        coverPageOption.reset();
    }

    @Override
    public void save() {
        lineSpacingPanel.save();
        firstPagePanel.save();
        backgroundOption.save();
        coverPageOption.save();
    }

    @Override
    public void load() {
        lineSpacingPanel.load();
        firstPagePanel.load();
        backgroundOption.load();
        coverPageOption.load();
    }
}
