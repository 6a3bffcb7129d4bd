package app.author;

import java.awt.EventQueue;

import javax.swing.JPanel;
import javax.swing.JTextField;

import language.Utils;

import app.export.fonts.ComponentFactory;

/**
 * UI to edit the name of a project author.
 */
public final class AuthorEditorPanel extends JPanel {

    /**
     * True only if OK was pressed.
     */
    private boolean okPressed;

    /**
     * Field for editing first name.
     */
    private JTextField firstNameField;

    /**
     * Field for editing last name.
     */
    private JTextField lastNameField;

    /**
     * Basic constructor builds out the dialog.
     */
    public AuthorEditorPanel() {
        // Fields must exist before layoutFields adds them.
        createFields();
        layoutFields();
        setOkPressed(false);
    }

    /**
     * Construct the name and initials fields.
     */
    private void createFields() {
        lastNameField = ComponentFactory.createTextField();
        lastNameField.setToolTipText(Utils.translate("SET AUTHORS LAST"));

        firstNameField = ComponentFactory.createTextField();
        firstNameField.setToolTipText(Utils.translate("SET AUTHORS FIRST NAME"));
    }

    /**
     * Creates the layout for the name fields.
     */
    private void layoutFields() {
        // Both text fields grow, and the last-name field gets the larger grow weight.
        setLayout(ComponentFactory.createMigLayout("nogrid", "[][grow,fill][][grow,fill]", "[]"));

        add(ComponentFactory.createLabel(Utils.translate("LAST NAME")), "align right");
        add(lastNameField, "grow 200");

        add(ComponentFactory.createLabel(Utils.translate("FIRST NAME")), "align right");
        add(firstNameField, "grow 150, wrap");
    }

    /**
     * Put the cursor at the end of the last name field.
     */
    void focusLastName() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                lastNameField.requestFocus(true);
                int position = lastNameField.getText().length();
                // Setting and then moving the caret to the same place leaves no selection, so the
                // cursor sits at the end of the text.
                lastNameField.setCaretPosition(position);
                lastNameField.moveCaretPosition(position);
            }
        });
    }

    /**
     * Put the cursor at the end of the first name field.
     */
    void focusFirstName() {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                firstNameField.requestFocus(true);
                int position = firstNameField.getText().length();
                firstNameField.setCaretPosition(position);
                firstNameField.moveCaretPosition(position);
            }
        });
    }

    /**
     * @param okPressed the okPressed to set
     */
    public void setOkPressed(boolean okPressed) {
        this.okPressed = okPressed;
    }

    /**
     * @param text the last name to set
     */
    public void setLastName(String text) {
        lastNameField.setText(text);
    }

    /**
     * @param text the author's first name to set
     */
    public void setFirstName(String text) {
        firstNameField.setText(text);
    }

    /**
     * @return the name
     */
    public String getLastName() {
        return lastNameField.getText();
    }

    /**
     * @return the initials
     */
    public String getFirstName() {
        return firstNameField.getText();
    }
}
