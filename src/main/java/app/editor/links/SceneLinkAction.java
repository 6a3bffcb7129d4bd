/*
 * Variant of LinkAction for scenes. The dialog always lists scenes found under the chapters
 * element of the story root, whatever parentName holds, and any selected text is deleted before
 * the link is inserted in its place.
 */
package app.editor.links;

import app.characters.ItemNode;
import app.document.element.SectionType;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import message.Messages;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class SceneLinkAction extends LinkAction {

    public SceneLinkAction(ItemNode storyData, JTextPane textPane, String parentName, String text) {
        // The inherited childName is not read by this class's insertLink, which names the scene
        // tag itself.
        super(storyData, textPane, parentName, SectionType.scene.getSentenceCaseName(), text);
    }

    /**
     * Let the user select a scene and add a link to it at the current position
     * inside the editor.
     *
     * Does the same as LinkAction except with special handling for the selection.
     */
    @Override
    void insertLink() {
        LinkSelectorDialog selectLink = new LinkSelectorDialog(findParentElement(),
                SectionType.scene.getNodeName(),
                "Add " + SectionType.scene.getSentenceCaseName() + " link");
        selectLink.setVisible(true);

        if (selectLink.isOkPressed()
                && selectLink.getSelectedElement() != null) {
            StyledDocument document = textPane.getStyledDocument();
            try {
                int selectionStart = textPane.getSelectionStart();
                int selectionEnd = textPane.getSelectionEnd();
                // Remove any subsisting text selection before inserting the link
                if (selectionEnd > selectionStart) {
                    document.remove(selectionStart, selectionEnd - selectionStart);
                    selectionEnd = selectionStart;
                }

                if (selectionStart >= 0) {
                    LinkButton linkButton = new LinkButton(selectLink.getSelectedElement(), (DefaultStyledDocument) document);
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

    /**
     * Private and separate from LinkAction's private method of the same name. The overriding
     * insertLink above calls this one, which returns the first chapters child of the root.
     */
    private Element findParentElement() {
        assert parentName != null;
        assert XmlUtils.getFirstChild(storyData.getRootElement(), SectionType.chapters.getNodeName()) != null;

        return XmlUtils.getFirstChild(storyData.getRootElement(), SectionType.chapters.getNodeName());
    }

}
