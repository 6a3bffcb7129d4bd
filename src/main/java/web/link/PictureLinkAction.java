package web.link;

import app.characters.ItemNode;

import app.editor.links.LinkAction;

import app.main.MainWindow;

import dialogs.Dialogs;

import file.FileUtils;

import filepicker.ImageFilePicker;

import java.awt.Cursor;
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

import picture.cache.ImageManager;

/**
 * Inserts picture links via an action. The action asks the author for the
 * picture file to link to. Then a PictureLinkButton is created for the
 * picture and inserted into the text pane.
 */
public class PictureLinkAction extends LinkAction {

    private ImageManager pictureFileHelper;

    public PictureLinkAction(ItemNode storyData, JTextPane jTextPane) {
        super(storyData, jTextPane,  "PictureLink", "", "Link");
        pictureFileHelper = new ImageManager();
    }

    /**
     * Prompt the author for a picture file, import it and then create a
     * PictureLinkButton out of that and insert it into the text pane. When the
     * button is clicked a pop-up menu appears to allow the user to edit or
     * delete the link.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // An event fired from a text pane retargets the action to that pane, so one action can
        // serve several editors.
        if (event.getSource() instanceof JTextPane) {
            setTextPane((JTextPane) event.getSource());
        }
        StyledDocument document = getTextPane().getStyledDocument();
        try {
            int selectionStart = getTextPane().getSelectionStart();
            int selectionEnd = getTextPane().getSelectionEnd();
            // A negative start is treated as no caret, and nothing is inserted.
            if (selectionStart >= 0) {
                int lengthBefore = document.getLength();
                insertPicture(document, selectionStart);
                // Any selection is removed once a picture is inserted, so the picture replaces it.
                if (document.getLength() > lengthBefore && selectionEnd > selectionStart) {
                    document.remove(selectionStart + 1, selectionEnd - selectionStart);
                }

                getTextPane().requestFocusInWindow();
            }

        } catch (BadLocationException ble) {
            Messages.showError("Cannot insert link " + ble);
        }
    }

    private void insertPicture(StyledDocument document, int selectionStart) throws HeadlessException, BadLocationException {
        boolean done = false;
        String fileName;
        // Repeats until a picture is inserted, the picker is cancelled (null) or the author
        // declines to retry.
        while (!done) {
            Cursor cursor;
            fileName = pickPicture();
            if (fileName == null) {
                done = true;
            } else {
                // Directories are rejected too, since only a regular file can be imported.
                if (FileUtils.exists(fileName) && !FileUtils.isDirectory(fileName)) {
                    cursor = MainWindow.getMainFrame().getCursor();
                    // The finally restores the previous cursor even if the import throws.
                    try {
                        MainWindow.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        // The imported name, not the picked one, becomes the link target.
                        fileName = pictureFileHelper.importFile(fileName);
                    } finally {
                        MainWindow.getMainFrame().setCursor(cursor);
                    }
                    PictureLinkButton linkButton = new PictureLinkButton(getTextPane(), ImageManager.toPicturesPath(fileName));

                    // Adding a style named "Link" replaces any earlier one; each insert attaches
                    // its own button at that moment.
                    Style style = document.addStyle("Link", null);
                    StyleConstants.setComponent(style, linkButton);
                    // The single space carries the component, so the link is one character long,
                    // which the delete actions rely on.
                    document.insertString(selectionStart, " ", style);
                    done = true;
                } else {
                    int answer = Dialogs.yesNoDialog(Utils.translate("{0} IS NOT VALID TRY AGAIN", fileName), Utils.translate("TRY AGAIN"));
                    if (answer != JOptionPane.YES_OPTION) {
                        done = true;
                    }
                }
            }
        }
    }

    private String pickPicture() {
        return new ImageFilePicker().getSelectedFileName();
    }
}
