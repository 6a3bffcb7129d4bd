/*
 * Builds three check boxes that choose whether the export includes title text and body text, and
 * whether a new page follows each item. Each box is stored under the panel's section plus its own
 * suffix. reset, save and load pass straight to the three boxes. The constructor records the
 * section in a static field before building the controls, because the static tooltip helper reads
 * it.
 */
package app.export2;

import controls.OptionCheckBox;
import app.export.fonts.ComponentFactory;
import dialogs.SectionPanel;
import language.Utils;

public class ChapterContentPanel extends SectionPanel {

    private OptionCheckBox bodyTextBox;
    private OptionCheckBox titleTextBox;
    private OptionCheckBox newPageEachBox;

    // Section of the most recently created panel, read by the static tooltip helper
    private static String chapterLabel;

    public ChapterContentPanel(String section, String itemName, String tabName) {
        super(section, itemName);

        // This must run before createControls, since newPageLabel reads the field. A null section
        // would make that call throw on toLowerCase.
        chapterLabel = section;

        createControls(tabName);
        initLayout();
    }

    private void createControls(String tabName) {
        bodyTextBox = ComponentFactory.createCheckBoxWithTip(Utils.translate("INCLUDE BODY TEXT"),
                Utils.translate("SELECT TO INCLUDE BODY TEXT"));
        // Keys join the section and a suffix, so a section named X stores this box at X/TEXT,
        // defaulting to checked. The other two boxes use /TITLE and /EACH in the same way.
        bodyTextBox.setRegistryKey(getSection() + "/" + "TEXT", true);

        titleTextBox = ComponentFactory.createCheckBoxWithTip(Utils.translate("INCLUDE TITLE TEXT"),
                Utils.translate("SELECT TO INCLUDE TITLE TEXT"));
        titleTextBox.setRegistryKey(getSection() + "/" + "TITLE", true);

        newPageEachBox = ComponentFactory.createCheckBoxWithTip(Utils.translate("NEW PAGE AFTER EACH {0}", tabName),
                newPageLabel(tabName));
        newPageEachBox.setRegistryKey(getSection() + "/" + "EACH", true);

    }


    private static String newPageLabel(String tabName) {
        String result;
        // The match ignores case. A section containing "Chapter" or "CHAPTERS" gets the fixed HTML
        // tip; any other section reuses the translated label text as its tip.
        if (chapterLabel.toLowerCase().contains("chapter")) {
            result = "<html>" +
                    "Add new page after each chapter.<br><br>" +
                    "This adds a new page AFTER the chapter title and text<br>" +
                    "But BEFORE the titles and text of any scenes in the chapter.<br><br>" +
                    "</html>";
        } else {
            result = Utils.translate("NEW PAGE AFTER EACH {0}", tabName);
        }
        return result;
    }


    private void initLayout() {
        setLayout(ComponentFactory.createMigLayout("", "2[][]", "[]0"));


        add(titleTextBox);
        add(bodyTextBox, "wrap");

        add(newPageEachBox, "wrap");
    }

    @Override
    public void reset() {
        bodyTextBox.reset();
        titleTextBox.reset();
        newPageEachBox.reset();
    }

    @Override
    public void save() {
        bodyTextBox.save();
        titleTextBox.save();
        newPageEachBox.save();
    }

    @Override
    public void load() {
        bodyTextBox.load();
        titleTextBox.load();
        newPageEachBox.load();
    }

}
