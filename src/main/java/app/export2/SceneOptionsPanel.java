/*
 * Scene export options: which scene text to include, a page break after the last scene, scene
 * names and numbers before titles, and an optional separator with its text. All labels are built
 * from the singular scene name given to the constructor. Every control is bound to a preference
 * key or setting, and reset, save and load forward to all six controls in the same order.
 */
package app.export2;

import language.Utils;
import controls.OptionCheckBox;
import controls.SettingTextField;
import app.settings3.SettingKey;
import app.export.fonts.ComponentFactory;
import dialogs.SectionPanel;

public class SceneOptionsPanel extends SectionPanel {
    private String sceneName;

    private OptionCheckBox numbersCheck;
    private OptionCheckBox sceneNameCheck;
    private OptionCheckBox separatorCheck;

    private ChapterContentPanel includeTextPanel;

    private SettingTextField separatorText;
    private OptionCheckBox pageBreakCheck;

    public SceneOptionsPanel (String section, String itemName, String singularName) {
        super(section, itemName);

        // itemName is checked only after super has received it, and a null or empty name throws;
        // singularName is not checked.
        if (itemName == null || itemName.length() <= 0) {
            throw new IllegalArgumentException("Item name is not valid");
        }

        // Must be set before createControls, which builds every label and tooltip from it.
        sceneName = singularName;

        createControls();
        initLayout();
    }

    private void createControls() {
        // The singular name is passed as the argument filling {0} in both translated texts.
        numbersCheck = ComponentFactory.createCheckBoxWithTip(Utils.translate("{0} NUMBERS BEFORE TITLE", sceneName), Utils.translate("SELECT TO EXPORT {0} NUMBERS", sceneName));
        numbersCheck.bindPreference(SettingKey.OUTPUT_SCENES_NUMBERS.getRegistryKey(), true);

        // Built by concatenation rather than translation; with the singular name Scene, the label
        // shows Scene in quotes followed by Before Title.
        sceneNameCheck = ComponentFactory.createCheckBoxWithTip("\"" + sceneName + "\"  Before Title", "Add \"" + sceneName + "\" before title");
        sceneNameCheck.bindPreference(SettingKey.OUTPUT_SCENE_ITEM_NAME.getRegistryKey(), true);

        separatorCheck = ComponentFactory.createCheckBoxWithTip(Utils.translate("USE SCENE SEPARATOR"), Utils.translate("SELECT TO USE AN END MARKER BETWEEN EACH {0}", sceneName));
        // Unlike the other check boxes here, its default comes from its SettingKey rather than a
        // fixed true.
        separatorCheck.bindPreference(SettingKey.OUTPUT_SCENES_SEPARATORS_SHOW.getRegistryKey(), SettingKey.OUTPUT_SCENES_SEPARATORS_SHOW.getDefaultBoolean());

        separatorText = ComponentFactory.createSimplePanel();
        separatorText.bindTextSetting(SettingKey.OUTPUT_SCENES_SEPARATORS_TEXT);

        includeTextPanel = new ChapterContentPanel(getSection(), Utils.translate("INCLUDE TEXT"), sceneName);
        pageBreakCheck = ComponentFactory.createCheckBoxWithTip("New Page After Last Scene", "Add page break after the last scene");
        // The key lives under this panel's own section as getSection() + "/LAST", with a default
        // of true.
        pageBreakCheck.bindPreference(getSection() + "/" + "LAST", true);
    }

    private void initLayout() {
        setLayout(ComponentFactory.createMigLayout("", "[]", "[]"));

        // The rows are include text, then page break, then scene name and numbers, then the
        // separator box with its label and text field.
        add(includeTextPanel, "spanx,wrap");
        add(pageBreakCheck, "wrap");
        add(sceneNameCheck);
        add(numbersCheck, "wrap");
        add(separatorCheck);
        add(ComponentFactory.createLabel("Separator text"));
        // "w 100:1200" gives the separator field a minimum width of 100 and a preferred width of
        // 1200.
        add(separatorText, "w 100:1200,wrap");
    }

    @Override
    public void reset() {
        includeTextPanel.reset();

        numbersCheck.reset();
        sceneNameCheck.reset();

        separatorCheck.reset();
        separatorText.reset();

        pageBreakCheck.reset();
    }

    @Override
    public void save() {
        includeTextPanel.save();

        numbersCheck.save();
        sceneNameCheck.save();

        separatorCheck.save();
        separatorText.save();

        pageBreakCheck.save();
    }

    @Override
    public void load() {
        includeTextPanel.load();

        numbersCheck.load();
        sceneNameCheck.load();

        separatorCheck.load();
        separatorText.load();

        pageBreakCheck.load();
    }
}
