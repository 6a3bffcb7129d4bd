/*
 * Gathers the chapter export options: an embedded content panel, boxes for putting the item name
 * and number before each title, and a separator switch with its text field. The content panel
 * shares this panel's section. The other controls bind to fixed setting keys, so their stored
 * values do not depend on the section passed in. reset, save and load go to the content panel
 * first, then to each of this panel's own controls in the same order.
 */
package app.export2;

import controls.OptionCheckBox;
import controls.SettingTextField;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import dialogs.SectionPanel;
import language.Utils;

public class ChapterOptionsPanel extends SectionPanel {

    private String singularName;

    private OptionCheckBox numbersBox;
    private OptionCheckBox chapterNameBox;
    private OptionCheckBox separatorBox;

    private ChapterContentPanel contentPanel;

    private SettingTextField separatorText;


    public ChapterOptionsPanel(String section, String itemName, String singularName) {
        super(section, itemName);
        // The check runs after super, so the parent has already received the name before a null or
        // empty one is rejected. The singular name is not checked at all.
        if (itemName == null || itemName.length() <= 0) {
            throw new IllegalArgumentException("Item name is not valid");
        }
        this.singularName = singularName;
        createControls();
        initLayout();
    }

    private void createControls() {
        numbersBox = ComponentFactory.createCheckBoxWithTip(Utils.translate("{0} NUMBERS BEFORE TITLE",
                        singularName),
                Utils.translate("SELECT TO EXPORT {0} NUMBERS",
                        singularName));
        numbersBox.setRegistryKey(SettingKey.OUTPUT_CHAPTERS_NUMBERS.getRegistryKey(), true);

        // This label is built by plain concatenation, not translation. A singular name of Chapter
        // gives the word Chapter in quotes, two spaces, then Before Title.
        chapterNameBox = ComponentFactory.createCheckBoxWithTip(
                "\"" + singularName + "\"  Before Title",
                "Add \"" + singularName + "\" before title");
        chapterNameBox.setRegistryKey(SettingKey.OUTPUT_CHAPTER_ITEM_NAME.getRegistryKey(), true);

        separatorBox = ComponentFactory.createCheckBoxWithTip(Utils.translate("USE CHAPTER SEPARATOR"),
                Utils.translate("SELECT TO USE AN END MARKER BETWEEN EACH {0}",
                        singularName));
        separatorBox.setRegistryKey(SettingKey.OUTPUT_CHAPTERS_SEPARATORS_SHOW.getRegistryKey(),
                SettingKey.OUTPUT_CHAPTERS_SEPARATORS_SHOW.getDefaultBoolean());


        separatorText = ComponentFactory.createSimplePanel();
        separatorText.setSettingKey(SettingKey.OUTPUT_CHAPTERS_SEPARATORS_TEXT);

        // The singular name becomes the content panel's tab name, so its page-break label and tip
        // mention it.
        contentPanel = new ChapterContentPanel(getSection(), Utils.translate("INCLUDE TEXT"), singularName);
    }

    private void initLayout() {
        setLayout(ComponentFactory.createMigLayout("", "[]", "[]"));

        // spanx puts the content panel alone across the first row. The next row holds the name and
        // number boxes. The last row holds the separator box, its label and the text field.
        add(contentPanel, "spanx,wrap");

        add(chapterNameBox);
        add(numbersBox, "wrap");

        add(separatorBox);
        add(ComponentFactory.createLabel("Separator text"));
        add(separatorText, "w 100:1200,wrap");
    }


    @Override
    public void reset() {
        contentPanel.reset();
        numbersBox.reset();
        chapterNameBox.reset();
        separatorBox.reset();
        separatorText.reset();
    }

    @Override
    public void save() {
        contentPanel.save();
        numbersBox.save();
        chapterNameBox.save();
        separatorBox.save();
        separatorText.save();
    }

    @Override
    public void load() {
        contentPanel.load();
        numbersBox.load();
        chapterNameBox.load();
        separatorBox.load();
        separatorText.load();
    }
}
