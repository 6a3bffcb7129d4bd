/*
 * Combines an include switch, a page-number style editor and the chapter and scene option panels
 * into one tab, with a reset button at the bottom. The chapter and scene panels take their
 * sections from setting keys. The number style model is keyed under this panel's section name
 * instead. The reset button's subclass calls this panel's reset, which passes the call to the four
 * option children; save and load do the same, starting with the include box.
 */
package app.export2;

import controls.OptionCheckBox;
import app.document.element.SectionType;
import app.export.editor.PageNumberStylePanel;
import app.export.fonts.ComponentFactory;
import app.export.style.PageNumberSettings;
import app.settings3.SettingKey;
import dialogs.SectionPanel;

class ChaptersScenesPanel extends SectionPanel {

    private ChapterOptionsPanel chaptersPanel;
    private SceneOptionsPanel scenesPanel;

    private ResetPanel resetPanel;
    private PageNumberStylePanel numberStylePanel;
    private OptionCheckBox includeBox;

    public ChaptersScenesPanel(String section) {
        super(section, SettingKey.OUTPUT_CHAPTERS_SCENES.getDisplayText());
        createControls();
        initLayout();
    }

    private void createControls() {

        // The anonymous subclass points the button at the outer reset, so one click reaches all
        // four option children.
        resetPanel = new ResetPanel() {
            @Override
            public void reset() {
                ChaptersScenesPanel.this.reset();
            }
        };

        includeBox = new OptionCheckBox();
        includeBox.setSettingKey(SettingKey.OUTPUT_CHAPTERS_SCENES_INCLUDE);
        includeBox.setText(SettingKey.OUTPUT_CHAPTERS_SCENES_INCLUDE.getDisplayText());

        chaptersPanel = new ChapterOptionsPanel(SettingKey.OUTPUT_CHAPTERS.getRegistryKey(),
                SectionType.chapters.getSentenceCaseName(),
                SectionType.chapter.getSentenceCaseName());

        scenesPanel = new SceneOptionsPanel(SettingKey.OUTPUT_SCENES.getRegistryKey(),
                SectionType.scenes.getSentenceCaseName(),
                SectionType.scene.getSentenceCaseName());

        // With a section name of S, the model receives the prefix S/NUMBER_STYLE/, ending in a
        // slash.
        PageNumberSettings numberFormatModel =
                new PageNumberSettings(getSectionName() + "/NUMBER_STYLE/");
        numberStylePanel = new PageNumberStylePanel(numberFormatModel);
    }

    private void initLayout() {
        // Row gaps: 15 pixels after the include box, and none above the chapter heading or above
        // the scene heading. The sixth row, which holds the scene panel, grows and fills.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill][]", "[]15[]0[][]0[][grow,fill]"));

        add(includeBox, "gap left 1,wrap");
        add(numberStylePanel, "spanx, wrap");

        add(ComponentFactory.createTextInput(SectionType.chapters.getSentenceCaseName()), "spanx, gap left 6,wrap");
        add(chaptersPanel, "spanx, wrap");

        add(ComponentFactory.createTextInput(SectionType.scenes.getSentenceCaseName()), "spanx, gap left 6,wrap");
        add(scenesPanel, "spanx, wrap");


        add(resetPanel, "spanx, grow x 0, alignx right,aligny bottom");
    }


    @Override
    public void reset() {
        chaptersPanel.reset();
        scenesPanel.reset();
        numberStylePanel.reset();
        includeBox.reset();
    }

    @Override
    public void save() {
        includeBox.save();
        chaptersPanel.save();
        scenesPanel.save();
        numberStylePanel.save();
    }

    @Override
    public void load() {
        includeBox.load();
        chaptersPanel.load();
        scenesPanel.load();
        numberStylePanel.load();
    }

}
