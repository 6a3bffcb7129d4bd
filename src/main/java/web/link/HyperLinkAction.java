package web.link;

import app.characters.ItemNode;

import app.editor.links.LinkAction;

import app.main.MainWindow;

import app.ui.ImageUtils;

import dialogs.Dialogs;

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

import text.TextUtils;

/**
 * Inserts links via an action. The action requests information from the author
 * about the hypertext link that the author wants to insert. Then an
 * HyperLinkButton is created for the actual data and inserted into the text
 * pane.
 */
public class HyperLinkAction extends LinkAction {

    /**
     * Always set to "link" before use and then passed as the button's link text.
     */
    private String linkType;

    public HyperLinkAction(ItemNode storyData, JTextPane jTextPane) {
        super(storyData, jTextPane, "HyperLink", "", "Link");
    }

    /**
     * Prompt the author for a hypertext reference (URL) and then create a
     * HyperLinkButton out of that and insert it into the text pane. When the
     * button is clicked a pop-up menu appears to allow the user to edit
     * (existing links), or delete (any) link.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if (event.getSource() instanceof JTextPane) {
            setTextPane((JTextPane) event.getSource());
        }
        StyledDocument document = getTextPane().getStyledDocument();
        try {
            int selectionStart = getTextPane().getSelectionStart();
            int selectionEnd = getTextPane().getSelectionEnd();
            if (selectionStart >= 0) {
                int lengthBefore = document.getLength();
                insertLink(document, selectionStart);
                // A selection is removed only once a link is inserted, so the link takes its place.
                if (document.getLength() > lengthBefore && selectionEnd > selectionStart) {
                    document.remove(selectionStart + 1, selectionEnd - selectionStart);
                }
                getTextPane().requestFocusInWindow();
            }
        } catch (BadLocationException ble) {
            Messages.showError(Utils.translate("CANNOT INSERT LINK {0}", ble));
        }
    }

    private void insertLink(StyledDocument document, int selectionStart) throws HeadlessException, BadLocationException {
        boolean done = false;
        String linkURL = "";
        // Re-prompts until a valid URL, a cancel, or a declined retry; the last entry is offered
        // again as the default.
        while (!done) {
            linkURL = (String) JOptionPane.showInputDialog(MainWindow.getMainFrame(),
                    Utils.translate("ENTER URL OF WEB PAGE"),
                    Utils.translate("GET URL"), JOptionPane.QUESTION_MESSAGE,
                    ImageUtils.loadIcon("Web48"), null, linkURL);
            if (linkURL == null) {
                done = true;
            } else {
                if (TextUtils.validURL(linkURL)) {
                    linkType = "link";

                    HyperLinkButton linkButton = new HyperLinkButton(getTextPane(), linkURL, linkType);

                    Style style = document.addStyle("Link", null);
                    StyleConstants.setComponent(style, linkButton);
                    // The link occupies one space carrying the button component.
                    document.insertString(selectionStart, " ", style);
                    done = true;
                } else {
                    int i = Dialogs.yesNoDialog(Utils.translate("{0} IS NOT VALID TRY AGAIN", linkURL),
                            Utils.translate("TRY AGAIN"));
                    if (i != JOptionPane.YES_OPTION) {
                        done = true;
                    }
                }
            }
        }
    }
}
