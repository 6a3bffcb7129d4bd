/*
 * Lets the user choose which story sections go into the export, along with chapter and scene
 * summaries and a line-spacing setting. Nine section boxes are keyed as their setting's registry
 * key plus /INCLUDE and start from that setting's default. The two summary boxes use their setting
 * keys unchanged. reset, save and load each visit all twelve controls in matching order.
 */
package app.export2;

import controls.OptionCheckBox;
import app.document.element.SectionType;
import app.export.editor.LineSpacingPanel;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import dialogs.SectionPanel;
import language.Utils;

public class SectionsPanel extends SectionPanel {

    private OptionCheckBox overviewBox;
    private OptionCheckBox charactersBox;
    private OptionCheckBox eventsBox;
    private OptionCheckBox locationsBox;
    private OptionCheckBox propsBox;
    private OptionCheckBox ideasBox;
    private OptionCheckBox notesBox;
    private OptionCheckBox referencesBox;
    private OptionCheckBox submissionsBox;
    private OptionCheckBox sceneSummaryBox, chapterSummaryBox;

    private LineSpacingPanel lineSpacing;

    public SectionsPanel(String section, String displayName) {
        super(section, displayName);
        // The check runs after super has already received the name. A null or empty display name
        // throws IllegalArgumentException, and no controls are built.
        if (displayName == null || displayName.length() <= 0) {
            throw new IllegalArgumentException("Item name is not valid");
        }
        createControls();
        initLayout();
    }

    private void createControls() {

        // The spacing editor is built from three setting keys only and receives no section from
        // this panel.
        lineSpacing = new LineSpacingPanel(SettingKey.BACKGROUND_LINE_SPACING_1, SettingKey.BACKGROUND_LINE_SPACING_1_5,
                SettingKey.BACKGROUND_LINE_SPACING_2);

        overviewBox = ComponentFactory.createCheckBox(SectionType.overview.getSentenceCaseName());
        // The key and the default come from the same setting. If OUTPUT_OVERVIEW's registry key is
        // K, the box is stored at K/INCLUDE and starts from that setting's default boolean.
        overviewBox.setRegistryKey(SettingKey.OUTPUT_OVERVIEW.getRegistryKey() + "/INCLUDE",
                SettingKey.OUTPUT_OVERVIEW.getDefaultBoolean());
        charactersBox = ComponentFactory.createCheckBox(SectionType.characters.getSentenceCaseName());
        charactersBox.setRegistryKey(SettingKey.OUTPUT_CHARACTERS.getRegistryKey() + "/INCLUDE",
                SettingKey.OUTPUT_CHARACTERS.getDefaultBoolean());
        eventsBox = ComponentFactory.createCheckBox(SectionType.events.getSentenceCaseName());
        eventsBox.setRegistryKey(SettingKey.OUTPUT_EVENTS.getRegistryKey() + "/INCLUDE",
                SettingKey.OUTPUT_EVENTS.getDefaultBoolean());
        locationsBox = ComponentFactory.createCheckBox(SectionType.locations.getSentenceCaseName());
        locationsBox.setRegistryKey(SettingKey.OUTPUT_LOCATIONS.getRegistryKey() + "/INCLUDE",
                SettingKey.OUTPUT_LOCATIONS.getDefaultBoolean());
        propsBox = ComponentFactory.createCheckBox(SectionType.props.getSentenceCaseName());
        propsBox.setRegistryKey(SettingKey.OUTPUT_PROPS.getRegistryKey() + "/INCLUDE", SettingKey.OUTPUT_PROPS.getDefaultBoolean());

        ideasBox = ComponentFactory.createCheckBox(SectionType.ideas.getSentenceCaseName());
        ideasBox.setRegistryKey(SettingKey.OUTPUT_IDEAS.getRegistryKey() + "/INCLUDE",
                SettingKey.OUTPUT_IDEAS.getDefaultBoolean());

        notesBox = ComponentFactory.createCheckBox(SectionType.notes.getSentenceCaseName());
        notesBox.setRegistryKey(SettingKey.OUTPUT_NOTES.getRegistryKey() + "/INCLUDE", SettingKey.OUTPUT_NOTES.getDefaultBoolean());

        referencesBox = ComponentFactory.createCheckBox(SectionType.references.getSentenceCaseName());
        referencesBox.setRegistryKey(SettingKey.OUTPUT_REFERENCES.getRegistryKey() + "/INCLUDE",
                SettingKey.OUTPUT_REFERENCES.getDefaultBoolean());

        submissionsBox = ComponentFactory.createCheckBox(SectionType.submissions.getSentenceCaseName());
        submissionsBox.setRegistryKey(SettingKey.OUTPUT_SUBMISSIONS.getRegistryKey() + "/INCLUDE",
                SettingKey.OUTPUT_SUBMISSIONS.getDefaultBoolean());

        // The label and tip are translated patterns filled with the chapter's sentence-case name.
        // The scene summary box below repeats this with the scene name.
        chapterSummaryBox = ComponentFactory.createCheckBoxWithTip(Utils.translate("{0} SUMMARY",
                        SectionType.chapter.getSentenceCaseName()),
                Utils.translate("SELECT TO INCLUDE {0} SUMMARY INFORMATION",
                        SectionType.chapter.getSentenceCaseName()));
        // Unlike the section boxes, the summary boxes add no /INCLUDE suffix; the summary
        // settings' registry keys are used as they are.
        chapterSummaryBox.setRegistryKey(SettingKey.OUTPUT_CHAPTERS_SUMMARY.getRegistryKey(),
                SettingKey.OUTPUT_CHAPTERS_SUMMARY.getDefaultBoolean());

        sceneSummaryBox = ComponentFactory.createCheckBoxWithTip(Utils.translate("{0} SUMMARY",
                        SectionType.scene.getSentenceCaseName()),
                Utils.translate("SELECT TO INCLUDE {0} SUMMARY INFORMATION",
                        SectionType.scene.getSentenceCaseName()));
        sceneSummaryBox.setRegistryKey(SettingKey.OUTPUT_SCENES_SUMMARY.getRegistryKey(),
                SettingKey.OUTPUT_SCENES_SUMMARY.getDefaultBoolean());
    }

    private void initLayout() {
        // Three growing, filling columns give the nine section boxes an even three-by-three grid.
        // The leading 10 is a gap above the heading row.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill][grow,fill][grow,fill]", "10[][][]"));

        add(ComponentFactory.createTextInput(Utils.translate("SECTIONS TO EXPORT")), "gapx 10,span x,wrap");

        // gapx 10 indents only the first cell of each row, which lines those cells up with the
        // indented heading.
        add(overviewBox, "gapx 10");
        add(charactersBox);
        add(eventsBox, "wrap");

        add(locationsBox, "gapx 10");
        add(propsBox);
        add(ideasBox, "wrap");

        add(notesBox, "gapx 10");
        add(referencesBox);
        add(submissionsBox, "wrap");

        // Each summary box takes a row of its own, and the spacing editor then spans the full
        // width below them.
        add(chapterSummaryBox,"gapx 10,wrap");
        add(sceneSummaryBox,"gapx 10,wrap");

        add(lineSpacing,"spanx,wrap");
    }

    @Override
    public void reset() {
        // Resets the same twelve controls that save and load handle below. A new control has to be
        // added to all three methods to keep them in step.
        overviewBox.reset();
        charactersBox.reset();
        eventsBox.reset();

        locationsBox.reset();
        propsBox.reset();
        ideasBox.reset();

        notesBox.reset();
        referencesBox.reset();
        submissionsBox.reset();

        lineSpacing.reset();

        chapterSummaryBox.reset();
        sceneSummaryBox.reset();
    }

    @Override
    public void save() {
        overviewBox.save();
        charactersBox.save();
        eventsBox.save();

        locationsBox.save();
        propsBox.save();
        ideasBox.save();

        notesBox.save();
        referencesBox.save();
        submissionsBox.save();

        lineSpacing.save();

        chapterSummaryBox.save();
        sceneSummaryBox.save();
    }

    @Override
    public void load() {
        overviewBox.load();
        charactersBox.load();
        eventsBox.load();

        locationsBox.load();
        propsBox.load();
        ideasBox.load();

        notesBox.load();
        referencesBox.load();
        submissionsBox.load();

        lineSpacing.load();

        chapterSummaryBox.load();
        sceneSummaryBox.load();

    }
}
