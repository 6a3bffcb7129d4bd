/*
 * Two check boxes choose whether the book title and the author name go on the first exported page.
 * Each box is bound to its own SettingKey, and load and reset forward to both boxes.
 */
package app.export.editor;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;
import controls.OptionCheckBox;
import app.export.fonts.ComponentFactory;
import app.settings3.SettingKey;
import export.ExportOptions;

public final class FirstPagePanel extends JPanel implements ExportOptions {

    // Fields
    private OptionCheckBox bookTitleCheck;
    private OptionCheckBox authorCheck;

    public FirstPagePanel() {
        createControls();
        layoutPanel();

        // save is where the boxes get bound to their setting keys, so it must follow
        // createControls; load and reset then act on those bindings.
        save();
    }

    private void createControls() {
        bookTitleCheck = ComponentFactory.createCheckBox("Include Book Title");
        bookTitleCheck.setToolTipText("Select this to add the book title to the first exported page");

        authorCheck = ComponentFactory.createCheckBox("Include Author Name");
        authorCheck.setToolTipText("Select this to add the book author to the first exported page");

        setToolTipText("The first page is only exported if either the book title or the author name are selected.");
    }

    private void layoutPanel() {
        // Two columns separated by a 20-pixel gap hold the title and author boxes side by side.
        setLayout(new MigLayout("", "[]20[]", "[]"));

        // The header spans the whole row, and both check boxes sit on the row below it.
        add(ComponentFactory.createTextInput("First Page"), "span x,wrap");
        add(bookTitleCheck);
        add(authorCheck, "wrap");
    }

    @Override
    public void save() {
        bookTitleCheck.bindSetting(SettingKey.BOOK_FIRST_PAGE_TITLE);
        authorCheck.bindSetting(SettingKey.BOOK_FIRST_PAGE_AUTHOR);
    }

    @Override
    public void load() {
        bookTitleCheck.load();
        authorCheck.load();
    }

    @Override
    public void reset() {
        bookTitleCheck.reset();
        authorCheck.reset();
    }
}
