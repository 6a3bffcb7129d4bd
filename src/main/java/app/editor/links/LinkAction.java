/*
 * Lets the user pick a story element in a dialog and embeds a clickable link to it in a text pane.
 * insertLink looks up the element named parentName under the story root, offers its childName
 * descendants, and places a LinkButton as an embedded component at the caret.
 */
package app.editor.links;

import app.characters.ItemNode;
import app.document.element.SectionType;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import message.Messages;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * The action that runs when the user elects to insert a link to a character, location, scene etc.
 */
public class LinkAction extends AbstractAction {
    protected final ItemNode storyData;
    /**
     * parentName names a direct child of the story root, and childName is the tag of the items
     * offered in the dialog.
     */
    protected String parentName;
    protected String childName;
    protected JTextPane textPane = null;

    public LinkAction(ItemNode storyData, JTextPane textPane, String parentName, String childName, String actionName) {
        super(actionName);
        this.storyData = storyData;
        setTextPane(textPane);
        this.parentName = parentName;
        this.childName = childName;
        setEnabled(true);
    }

    protected JTextPane getTextPane() {
        return textPane;
    }

    /**
     * Final, so the constructor's call cannot reach a subclass override. A null pane is rejected
     * here, which makes the constructor throw.
     */
    protected final void setTextPane(JTextPane textPane) {
        if (textPane == null) {
            throw new IllegalArgumentException("Cannot create link action when textPane is null");
        }
        this.textPane = textPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Retargets to the pane that fired the action, so one action instance inserts into
        // whichever editor triggered it.
        if (e.getSource() instanceof JTextPane) {
            textPane = (JTextPane) e.getSource();
        }
        if (textPane == null) {
            throw new IllegalArgumentException("TextPane for link is null");
        }
        insertLink();
    }

    private Element findParentElement() {
        assert parentName != null;
        assert XmlUtils.getFirstChild(storyData.getRootElement(), parentName) != null;

        return XmlUtils.getFirstChild(storyData.getRootElement(), parentName);
    }

    /**
     * Let the user select an element and add a link to it at the current insertion
     * point inside the editor.
     */
    void insertLink() {
        LinkSelectorDialog selectLink = new LinkSelectorDialog(findParentElement(), childName, "Add " +
                SectionType.fromTagNameCapitalized(childName) +
                " link");
        selectLink.setVisible(true);

        // The result is read as soon as setVisible returns, so this relies on the dialog blocking
        // until it is closed. Cancelling or choosing nothing inserts nothing.
        if (selectLink.isOkPressed()
                && selectLink.getSelectedElement() != null) {
            StyledDocument document = textPane.getStyledDocument();
            try {
                int selectionStart = textPane.getSelectionStart();
                if (selectionStart >= 0) {
                    LinkButton linkButton = new LinkButton(selectLink.getSelectedElement(), (DefaultStyledDocument) document);
                    // Inserting a space whose style carries the button makes the text view draw
                    // the button in place of that character. Selected text is not removed, so the
                    // link lands just before it.
                    Style style = document.addStyle("Link", null);
                    StyleConstants.setComponent(style, linkButton);
                    document.insertString(selectionStart, " ", style);
                    textPane.requestFocusInWindow();
                }
            } catch (BadLocationException ble) {
                Messages.showError("Cannot insert link " + ble);
            }
        }
    }

}
