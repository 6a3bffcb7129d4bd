/*
 * Builds the pop-up menu for a picture link, tied to the document offset where the link's
 * component starts. The menu has a delete item and an edit item, both holding the pane and that
 * offset. Edit finds the PictureLinkButton whose component starts at the offset, opens an image
 * picker at its current file, and stores a non-blank choice on the button. Delete removes the
 * link's single character. Each action calls ProjectHolder.initialize() only after its change
 * succeeds.
 */
package web.link;

import app.project.store.ProjectHolder;

import app.settings3.SettingKey;

import filepicker.ImageFilePicker;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;

import message.Messages;

/**
 * PictureLinkButton menu holds the menu for a picture link. Whenever a picture
 * link is clicked this menu appears, allowing the author to edit or delete the
 * link.
 */
public class PictureLinkMenu extends JPopupMenu {

    public PictureLinkMenu(JTextPane textPane, String hRefFile, int position) {
        super();

        // Checked here because both actions dereference the pane when triggered.
        if (textPane == null) {
            throw new IllegalArgumentException("Text Pane is null");
        }

        buildMenuItems(textPane, hRefFile, position);
    }

    /**
     * Build the menu for the link.
     */
    private void buildMenuItems(JTextPane textPane, String fileName, int position) {

        // Delete the link
        JMenuItem deleteLink = new JMenuItem(new DeletePictureLinkAction(textPane, position));
        // Labels show the decoded name and are built as fixed English text, not through
        // translation.
        deleteLink.setText("Delete link '" + decodeFileName(fileName) + "'");
        this.add(deleteLink);
        deleteLink.setToolTipText("Delete '" + decodeFileName(fileName) + "'");

        // Edit the link
        JMenuItem editLink = new JMenuItem(new EditPictureLinkAction(textPane, position));
        editLink.setText("Edit link '" + decodeFileName(fileName) + "'");
        editLink.setToolTipText("Edit '" + decodeFileName(fileName) + "'");
        this.add(editLink);
    }

    /**
     * Only the %20 and %27 escapes are replaced: "my%20cat%27s.png" becomes "my cat's.png". Any
     * other escape stays as written.
     */
    private String decodeFileName(String fileName) {
        String name = fileName.replace("%20", " ");
        name = name.replace("%27", "'");
        return name;
    }

    /**
     * Edit the link to the file.
     */
    private static class EditPictureLinkAction extends AbstractAction {

        private final JTextPane textPane;
        /**
         * Offset of the link's component element, captured when the menu was built.
         */
        private final int position;

        public EditPictureLinkAction(JTextPane textPane, int position) {
            this.textPane = textPane;
            this.position = position;
        }

        @Override
        public void actionPerformed(ActionEvent event) {

            if (textPane == null) {
                throw new IllegalArgumentException("TextPane for picture link is null");
            }
            // If no picture button starts at the offset, the action does nothing.
            PictureLinkButton button = findButtonAt(textPane, position);
            if (button != null) {
                String currentName = getButtonFileName(button);
                String newText = pickPicture(currentName);
                // A null or blank choice leaves the button unchanged; otherwise the name is stored
                // as the picker returned it, and setFileName also rebuilds the tooltip.
                if (newText != null && newText.trim().length() > 0) {
                    button.setFileName(newText);
                    ProjectHolder.initialize();
                }
            }
        }

        /**
         * Returns the first attribute value that is a PictureLinkButton, or null when there is
         * none.
         */
        private Object findButtonAttribute(AttributeSet attributes) {
            Enumeration names = attributes.getAttributeNames();
            while (names.hasMoreElements()) {
                Object object = attributes.getAttribute(names.nextElement());
                if (object instanceof PictureLinkButton) {
                    return object;
                }
            }
            return null;
        }

        /**
         * Scans each paragraph's leaves and returns on the first leaf named "component" that
         * starts at the position and carries a PictureLinkButton; returns null when none does.
         */
        private PictureLinkButton findButtonAt(JTextPane textPane, int position) {
            PictureLinkButton result = null;
            assert textPane != null;
            assert position >= 0;
            DefaultStyledDocument document = (DefaultStyledDocument) textPane.getDocument();
            assert position <= document.getLength();
            Element root = document.getDefaultRootElement();
            for (int para = 0; para < root.getElementCount(); para++) {
                AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement) root.getElement(para);
                for (int i = 0; i < paragraph.getElementCount(); i++) {
                    Element paragraphElement = paragraph.getElement(i);
                    AttributeSet attributes = paragraphElement.getAttributes();
                    if (paragraphElement.getName().equals("component")) {
                        if (paragraphElement.getStartOffset() == position) {
                            Object object = findButtonAttribute(attributes);
                            if (object != null) {
                                return (PictureLinkButton) object;
                            }
                        }
                    }
                }
            }
            return result;
        }

        private String getButtonFileName(PictureLinkButton button) {
            assert button != null;
            return button.getFileName();
        }

        private String pickPicture(String currentName) {
            // Names stored under "pictures/" are prefixed with the project folder path so the
            // picker opens at the real file; other names pass through unchanged.
            if (currentName.startsWith("pictures/")) {
                currentName = SettingKey.getProjectFolderPath() + currentName;
            }

            return new ImageFilePicker(currentName).getSelectedFileName();
        }
    }

    /**
     * Delete this link from the paragraph.
     */
    private static class DeletePictureLinkAction extends AbstractAction {

        private final JTextPane textPane;
        private final int position;

        public DeletePictureLinkAction(JTextPane textPane, int position) {
            this.textPane = textPane;
            this.position = position;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            Document document = textPane.getDocument();
            try {
                // The link is one character wide; if remove throws, the initialize call below is
                // skipped.
                document.remove(position, 1);
                ProjectHolder.initialize();
            } catch (BadLocationException ble) {
                // Raised when the stored offset is no longer inside the document.
                Messages.showError("Cannot delete link " + ble);
            }
        }
    }

}
