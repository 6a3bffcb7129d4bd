/*
 * Removes an inline link from a styled document when it is chosen from a link's popup menu. It
 * finds the link's position with the inherited offset search and deletes the one character that
 * carries the link.
 */
package app.editor.links;

import java.awt.event.ActionEvent;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

import message.Messages;

import org.w3c.dom.Element;

import app.ui.editmenus.ElementMenuItem;

class DeleteLinkAction extends LinkActionBase {


    public DeleteLinkAction(DefaultStyledDocument document, String aTitle) {
        super(aTitle);

        this.document = document;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof ElementMenuItem) {
            ElementMenuItem menuItem = (ElementMenuItem) e.getSource();
            removeLink(menuItem.getElement());
        } else {
            Messages.showError("Cannot handle link action");
        }
    }

    /**
     * Deletes only the single space the link button is attached to. If no link matches, the offset
     * is -1 and remove throws, which is reported as an error.
     */
    private void removeLink(Element element) {
        int start = findLinkOffset(element);
        try {
            document.remove(start, 1);
        } catch (BadLocationException ble) {
            Messages.showError("Cannot delete link " + ble);
        }
    }
}
