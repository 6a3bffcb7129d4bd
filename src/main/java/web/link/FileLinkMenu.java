package web.link;

import app.desktop.DesktopLauncher;

import dialogs.Dialogs;

import fs.WorkingDirectory;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;

import language.Utils;

import message.Messages;

import app.export.fonts.ComponentFactory;

import org.openide.util.Exceptions;

import utils.PlatformUtils;

/**
 * FileLinkButton menu holds the menu for a file link. Whenever a file
 * link is clicked this menu appears, allowing the author to edit, launch, or
 * delete the link.
 */
public class FileLinkMenu extends JPopupMenu {

    public FileLinkMenu(JTextPane textPane, String hRefFile, int position) {
        super();

        // Rejected here because the delete and edit actions dereference the pane later, when the
        // menu is used.
        if (textPane == null) {
            throw new IllegalArgumentException("Text Pane is null");
        }

        buildLinkMenu(textPane, position, hRefFile);
    }

    /**
     * Build the menu for the link.
     */
    private void buildLinkMenu(JTextPane textPane, int position, String hRefFile) {

        // The order of the add calls sets the menu order: launch, then delete, then edit where
        // present.
        add(createLaunchItem(hRefFile));

        // Delete the link
        JMenuItem deleteLink = new JMenuItem(new DeleteLinkAction(textPane, position));
        deleteLink.setText(Utils.translate("DELETE LINK {0}", hRefFile));
        this.add(deleteLink);
        deleteLink.setToolTipText(Utils.translate("DELETE {0}", hRefFile));

        // Off Windows the menu holds only the launch and delete items.
        if (PlatformUtils.isWindows()) {
            // Edit the link
            JMenuItem editLinkMenuItem = new JMenuItem(new EditLinkAction(textPane, position));
            editLinkMenuItem.setText(Utils.translate("EDIT LINK {0}", hRefFile));
            editLinkMenuItem.setToolTipText(Utils.translate("EDIT {0}", hRefFile));
            this.add(editLinkMenuItem);
        }
    }

    private JMenuItem createLaunchItem(String newFile) {
        AbstractAction actionLaunchFile = new LaunchFileAction(newFile);

        // The same translated string is passed for both text arguments of the factory call.
        return ComponentFactory.createMenuItem(actionLaunchFile,
                Utils.translate("LAUNCH {0}", newFile),
                Utils.translate("LAUNCH {0}", newFile));
    }

    /**
     * Edit the link to the file.
     */
    private class EditLinkAction extends AbstractAction {

        private final JTextPane textPane;
        /**
         * Offset of the link's component element, captured when the menu is built; the actions
         * assume the text before it has not changed since.
         */
        private final int position;

        public EditLinkAction(JTextPane textPane, int position) {
            this.textPane = textPane;
            this.position = position;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            if (textPane == null) {
                throw new IllegalArgumentException("TextPane for file link is null");
            }
            // The cast throws ClassCastException if the pane uses any other document class.
            DefaultStyledDocument document = (DefaultStyledDocument) textPane.getDocument();
            FileLinkButton button = findButtonAt(textPane, position);
            if (button != null) {
                // promptForFile also returns true when the author declines to retry after an
                // invalid name, so the refresh then runs with the button unchanged.
                if (promptForFile(button)) {
                    refreshDocument(document);
                }
            }
        }

        /**
         * Each pass opens a new dialog prefilled with the button's current name and text. A null
         * name ends with false. An existing file updates the button and ends with true. Otherwise
         * a yes answer loops again, and any other answer ends with true.
         */
        private boolean promptForFile(FileLinkButton button) {
            boolean result = false;
            while (!result) {
                String fileName;
                FileLinkDialog dialog = new FileLinkDialog(button.getFileName(), button.getLinkText());
                dialog.setVisible(true);
                fileName = dialog.getFileName();
                if (fileName == null) {
                    return false;
                }
                if (FileUtils.exists(fileName)) {
                    result = true;
                    updateFileLink(button, dialog.getText(), fileName);
                } else {
                    int answer = Dialogs.yesNoDialog(Utils.translate("{0} IS NOT VALID TRY AGAIN", fileName), Utils.translate("TRY AGAIN"));
                    if (answer != JOptionPane.YES_OPTION) {
                        result = true;
                    }
                }
            }
            return result;
        }

        /**
         * Returns the first attribute value that is a FileLinkButton, or null when the set holds
         * none.
         */
        private Object findButtonAttribute(AttributeSet attributes) {
            Enumeration names = attributes.getAttributeNames();
            while (names.hasMoreElements()) {
                Object object = attributes.getAttribute(names.nextElement());
                if (object instanceof FileLinkButton) {
                    return object;
                }
            }
            return null;
        }

        /**
         * Walks root, then paragraphs, then leaves, and checks only leaves named "component" whose
         * start offset equals the stored position; a link placed at offset 12 is found through the
         * component leaf that starts at 12. Returns null if none matches.
         */
        private FileLinkButton findButtonAt(JTextPane textPane, int position) {
            assert textPane != null;
            assert position >= 0;
            FileLinkButton result = null;
            DefaultStyledDocument document = (DefaultStyledDocument) textPane.getDocument();
            assert position <= document.getLength();
            Element root = document.getDefaultRootElement();
            for (int para = 0; para < root.getElementCount(); para++) {
                // Assumes every child of the root is a branch element.
                AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement) root.getElement(para);
                for (int i = 0; i < paragraph.getElementCount(); i++) {
                    Element paragraphElement = paragraph.getElement(i);
                    AttributeSet attributes = paragraphElement.getAttributes();
                    if (paragraphElement.getName().equals("component")) {
                        if (paragraphElement.getStartOffset() == position) {
                            Object object = findButtonAttribute(attributes);
                            if (object instanceof FileLinkButton) {
                                result = (FileLinkButton) object;
                                // The break ends only the current paragraph's scan; the outer loop
                                // keeps going over later paragraphs.
                                break;
                            }
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Update the filename of the existing link button. Also updates the text.
     */
    private void updateFileLink(FileLinkButton button, String text, String fileName) {
        // Tooltip is rebuilt from the new file name so hovering shows the updated target.
        button.setLinkText(text);
        button.setFileName(fileName);
        button.setToolTipText(Utils.translate("LINK TO FILE")+": '" + fileName + "'");
    }

    /**
     * Delete this link from the paragraph.
     */
    private static class DeleteLinkAction extends AbstractAction {

        private final JTextPane textPane;
        /**
         * Offset of the link's one-character component, fixed when the menu was built.
         */
        private final int position;

        public DeleteLinkAction(JTextPane textPane, int position) {
            this.textPane = textPane;
            this.position = position;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            Document document = textPane.getDocument();
            try {
                // The link occupies one character, so removing one character at its offset deletes
                // it.
                document.remove(position, 1);
            } catch (BadLocationException ble) {
                // Raised when the stored offset no longer lies inside the document.
                Messages.showError(Utils.translate("CANNOT DELETE LINK {0}", ble));
            }
        }
    }

    /**
     * Launch the file with the appropriate application.
     */
    private static class LaunchFileAction extends AbstractAction {

        private String fileName;

        public LaunchFileAction(String fileName) {
            // The conversion runs once here, so relative paths are resolved against the working
            // directory as it was when the menu was built.
            setFileName(toFileUrl(fileName));
        }

        public final void setFileName(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void actionPerformed(ActionEvent event) {
            String shortName = fileName;
            if (shortName.toLowerCase().startsWith("file://")) {
                shortName = shortName.substring(7);
            }
            // A missing file is reported instead of handed to the launcher.
            if (FileUtils.exists(shortName)) {
                try {
                    new DesktopLauncher().openFile(shortName);
                } catch (IOException ex) {
                    Messages.showError("Cannot run '" + shortName + "'.");
                }
            } else {
                Messages.showError("File '" + shortName + "'"
                        + "\ndoes not exist.");
            }
        }

        private String toFileUrl(String url) {
            String result = url;
            if (!result.toLowerCase().startsWith("file://")) {
                result = "file://" + result;
            }
            // Expand relative paths against the working directory.
            WorkingDirectory directory = new WorkingDirectory();
            String homeDir = directory.getCurrentDirectory();
            String path = result.substring(7);
            if (path.startsWith("../") || path.startsWith("..\\")) {
                result = result.substring(0, 7) + homeDir + path.charAt(2) + path;
            } else if (path.startsWith("./") || path.startsWith(".\\")) {
                result = result.substring(0, 7) + homeDir + path.substring(1);
            }
            return result;
        }
    }

    private void refreshDocument(Document document) {
        // Insert and remove a space so the document notices the changed link.
        try {
            document.insertString(0, " ", null);
            document.remove(0, 1);
        } catch (BadLocationException ex) {
            // A failure is only logged; no message is shown to the author.
            Exceptions.printStackTrace(ex);
        }
    }
}
