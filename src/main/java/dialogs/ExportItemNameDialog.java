/*
 * Asks the user for a name to save an exported item under, filling the field with a default and
 * placing the caret at its end. The constructor stores the default, builds the name field and a
 * read-only explanation in initFields, and then lays them out. Once confirm has run, the field is
 * empty unless OK was pressed, so getEnteredName returns either the trimmed text or an empty
 * string.
 */
package dialogs;

import java.awt.EventQueue;

import javax.swing.JComponent;

import app.export.fonts.ComponentFactory;
import language.Utils;
import app.widgets.area.PlainTextArea;
import app.widgets.field.SingleLineTextField;

/**
 * requests the user to enter name for the exported item
 *
 */
public class ExportItemNameDialog extends DialogPanel {
    private SingleLineTextField nameField;
    private PlainTextArea infoArea;
    private final String defaultName;

    public ExportItemNameDialog(String defaultName) {
        // Borrows the size, help page and icon of SaveItemNameDialog.
        super(Utils.translate("EXPORT ITEM NAME"), DialogScreen.SaveItemNameDialog);
        super.setModal(true);
        this.defaultName = defaultName;
        initFields();
        buildLayout();
    }

    @Override
    public boolean confirm() {
        //  clear the name unless the dialog was confirmed
        if (!isOkPressed()) {
            // Runs when the flag read by isOkPressed is false, so getEnteredName then returns
            // an empty string instead of the default.
            nameField.setText("");
        }
        return false;
    }

    private void initFields() {
        nameField = ComponentFactory.createTextFieldWithTip("",
                Utils.translate("NAME FOR THE SAVED ITEM"));
        // defaultName must not be null, because requestFocus later reads its length.
        nameField.setText(defaultName);
        // Runs before buildLayout adds the field. The focus and caret work is deferred to the
        // event queue.
        requestFocus(nameField);

        infoArea = ComponentFactory.createTextArea();
        infoArea.setEditable(false);
        String text = Utils.translate("NAME FOR THE SAVED ITEM") + "\n\n"
                + Utils.translate("THIS COULD BE THE ORIGINAL ITEM NAME PLUS SOME IDENTIFIER")
                + "\n\n"
                + Utils.translate("E.G. {0} OLD", defaultName)
                + "\n";
        infoArea.setText(text);
    }

    @Override
    public void requestFocus(JComponent com) {
        EventQueue.invokeLater(() -> {
            com.requestFocusInWindow();
            // Clearing the selection and then selecting an empty range at the end of the text
            // leaves the caret after the default with nothing highlighted; for "Draft", it sits
            // after 5 characters.
            nameField.select(0, 0);
            nameField.select(defaultName.length(), defaultName.length());
        });
    }

    private void buildLayout() {
        setLayout(ComponentFactory.createMigLayout("", "[][fill,grow]", "[][fill,grow][]"));
        add(ComponentFactory.createLabelWithTip(Utils.translate("SAVE ITEM NAME"),
                Utils.translate("TYPE THE NAME YOU WANT TO USE WHEN SAVING THIS ITEM")));
        add(nameField, "wrap");
        add(infoArea, "span 2, grow 200, wrap");
        add(ComponentFactory.createLabel(""), "wrap");
    }

    public String getEnteredName() {
        // The text is trimmed, so a name made only of spaces comes back empty.
        return nameField.getText().trim();
    }
}
