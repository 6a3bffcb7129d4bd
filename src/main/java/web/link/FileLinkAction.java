/*
 * Inserts a link to a local file into a text pane as an embedded icon. It picks the target pane,
 * builds an empty FileLinkButton on it and runs a modal FileLinkDialog loop until the user names
 * an existing file or gives up. Only an accepted button is added to the document at the selection
 * start, so a cancelled dialog leaves the text unchanged.
 */
package web.link;

import app.characters.ItemNode;

import app.editor.links.LinkAction;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import language.Utils;

import message.Messages;

/**
 * Let user specify properties of a file link like href and text to display.
 */
public class FileLinkAction extends LinkAction {

    public FileLinkAction(ItemNode storyData, JTextPane jTextPane) {
        super(storyData, jTextPane, "HyperLink", "", "Link");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A JTextPane that fired the event is used in preference to the pane returned by
        // getTextPane.
        if (e.getSource() instanceof JTextPane) {
            textPane = (JTextPane) e.getSource();
        } else {
            textPane = getTextPane();
        }

        if (textPane == null) {
            throw new IllegalArgumentException("TextPane for link is null");
        }
        try {
            StyledDocument document = textPane.getStyledDocument();
            // The link goes in at the selection start and any selected text is kept, not replaced;
            // a negative start falls back to offset 0.
            insertLink(document, textPane.getSelectionStart() >= 0 ? textPane.getSelectionStart() : 0);
            textPane.requestFocusInWindow();
        } catch (BadLocationException ble) {
            Messages.showError(Utils.translate("CANNOT INSERT LINK {0}", ble));
        }
    }

    private void insertLink(StyledDocument document, int selectionStart) throws HeadlessException, BadLocationException {
        // The button is built on the pane chosen above, so it belongs to the document it is inserted in.
        FileLinkButton linkButton = new FileLinkButton(textPane, "", "");
        if (showLinkDialog(linkButton)) {
            // The button rides on a style applied to a single inserted space, which the styled
            // text view draws as the component, so each link takes one character offset in the
            // document.
            Style style = document.addStyle("Link", null);
            StyleConstants.setComponent(style, linkButton);
            document.insertString(selectionStart, " ", style);
        }
    }

    private boolean showLinkDialog(FileLinkButton button) throws HeadlessException {
        boolean done = false;
        // Each pass opens a fresh dialog pre-filled from the button, which still holds its earlier
        // values after a rejected name. Cancel, a null name or declining to retry returns false;
        // only an existing file updates the button and returns true.
        while (!done) {
            FileLinkDialog dialog = new FileLinkDialog(button.getFileName(), button.getLinkText());
            dialog.setVisible(true);
            if (!dialog.isOkPressed()) {
                return false;
            } else {
                String newFile = dialog.getFileName();
                if (newFile != null) {
                    if (FileUtils.exists(newFile)) {
                        updateLink(button, dialog.getText(), newFile);
                        return true;
                    } else {
                        if (Dialogs.yesNoDialog(Utils.translate("{0} IS NOT VALID TRY AGAIN", newFile), Utils.translate("TRY AGAIN")) != JOptionPane.YES_OPTION) {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            }
        }
        return done;
    }

    private void updateLink(FileLinkButton button, String text, String fileName) {
        button.setLinkText(text);
        button.setFileName(fileName);
        button.setToolTipText(Utils.translate("LINK TO FILE") + " :'" + fileName + "'");
    }
}
