package app.author;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.Frame;
import java.awt.Point;

import app.export.fonts.ComponentFactory;

/**
 * Produce a dialog panel to edit an author's last name and first name or
 * initials.
 *
 */
public final class AuthorEditorDialog extends DialogPanel {

    /**
     * UI of the editor.
     */
    private AuthorEditorPanel panel;

    /**
     * Sole constructor creates and shows a dialog window for the Author Editor
     * panel.
     *
     * @param parent the window that opens this dialog.
     * @param name the initial name
     * @param initials the initial initials
     * @param location the location on screen for this dialog
     * @param focusName if true focus is set to the name field; otherwise it is
     * set to the initials field.
     */
    public AuthorEditorDialog(Frame parent, String name, String initials, Point location, boolean focusName) {
        super("Author Editor", DialogScreen.NameInitialDialog);
        // The panel is created before attachToHost adds it and before the setters below use it.
        initLayout();
        attachToHost();
        setLocation(location);
        // Name maps to the last-name field and initials to the first-name field.
        setName(name);
        setInitials(initials);

        if (focusName) {
            // Focus is requested through invokeLater, so it applies once the dialog is showing.
            panel.focusLastName();
        } else {
            panel.focusFirstName();
        }

        hideCancelButton();
    }

    /**
     * Fill out the main panel with editor panel.
     */
    private void initLayout() {
        panel = new AuthorEditorPanel();
        setTitle("Author's name and initials");
    }

    /**
     * Adds the editor panel to the dialog layout.
     */
    private void attachToHost() {
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[]"));
        add(panel, "wrap");
    }

    /**
     * Sets the name displayed in the dialog.
     *
     * @param name the name to set
     */
    @Override
    public void setName(String name) {
        // This overrides the Component name, so getName and setName read and write the last-name
        // field instead.
        panel.setLastName(name);
    }

    /**
     * Sets the initials displayed in the dialog.
     *
     * @param initials the initials to set
     */
    public void setInitials(String initials) {
        panel.setFirstName(initials);
    }

    /**
     * Gets the names displayed in the dialog.
     *
     * @return the name
     */
    @Override
    public String getName() {
        return panel.getLastName();
    }

    /**
     * Gets the initials displayed in the dialog.
     *
     * @return the initials
     */
    public String getInitials() {
        return panel.getFirstName();
    }
}
