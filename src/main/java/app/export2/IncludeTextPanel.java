/*
 * Wraps a text-section editor and a page-number style editor for one export section. An include
 * check box bound to the given setting key can sit above them, and a reset button sits at the
 * bottom. Both editors are keyed from this panel's section name. reset, save and load go to the
 * text editor, the number editor and the include box, in that order.
 */
package app.export2;

import controls.OptionCheckBox;
import app.export.editor.PageNumberStylePanel;
import app.export.style.PageNumberSettings;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import dialogs.SectionPanel;

class IncludeTextPanel extends SectionPanel {

    private TextSectionsPanel textStylePanel;
    private PageNumberStylePanel numberStylePanel;
    private OptionCheckBox includeBox;

    private ResetPanel resetPanel;
    private SettingKey setting;
    private boolean includeSection;

    public IncludeTextPanel(boolean includeSection, SettingKey setting, String section, String displayText) {
        super(section, displayText);
        this.setting = setting;
        this.includeSection = includeSection;

        createControls();
        initLayout();
    }

    private void createControls() {
        // setting must be non-null, and its display text becomes the box label.
        includeBox = new OptionCheckBox();
        includeBox.setSettingKey(setting);
        includeBox.setText(setting.getDisplayText());

        resetPanel = new ResetPanel() {
            @Override
            public void reset() {
                IncludeTextPanel.this.reset();
            }
        };

        textStylePanel = new TextSectionsPanel(getSectionName(), "Text Settings");

        // A section name of S gives this model the prefix S/NUMBER_STYLE/.
        PageNumberSettings numberFormatModel =
                new PageNumberSettings(getSectionName() + "/" + "NUMBER_STYLE" + "/");
        numberStylePanel = new PageNumberStylePanel(numberFormatModel);
    }

    private void initLayout() {
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill][][]", "[][][][grow,fill][]"));

        // When includeSection is false the box is never added to the panel, but reset, save and
        // load are still called on it.
        if (includeSection) {
            add(includeBox, "gap left 7,wrap");
        }
        add(textStylePanel, "gap left 7,span x, wrap");
        add(numberStylePanel, "span x,wrap");

        add(ComponentFactory.createEmptyLabel(), "span x,wrap");

        add(resetPanel, "span x, alignx right, aligny bottom");
    }


    @Override
    public void reset() {
        textStylePanel.reset();
        numberStylePanel.reset();
        includeBox.reset();
    }

    @Override
    public void save() {
        textStylePanel.save();
        numberStylePanel.save();
        includeBox.save();
    }

    @Override
    public void load() {
        textStylePanel.load();
        numberStylePanel.load();
        includeBox.load();
    }

}
