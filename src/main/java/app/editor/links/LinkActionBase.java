/*
 * Base for link actions that must locate an embedded link button in a styled document. Subclasses
 * set the document field before searching, and actionPerformed here does nothing.
 */
package app.editor.links;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.StyleConstants;

import org.w3c.dom.Element;

import app.tree.StoryTreeRenderer;
import app.xml.NodeName;
import xmlutils.XmlUtils;

public class LinkActionBase extends AbstractAction {

    DefaultStyledDocument document = null;
    static StoryTreeRenderer nameFormatter = new StoryTreeRenderer();

    public LinkActionBase(String title) {
        super(title);
    }

    /**
     * Walks each paragraph and its leaf elements, checks only component leaves, and returns the
     * start offset of the first one holding a LinkButton whose id equals the element's id
     * attribute. It returns -1 when none does. With two links to the same element, the earlier one
     * in the document is found.
     */
    int findLinkOffset(Element element) {
        assert document != null;
        assert element != null;

        // For each paragraph
        javax.swing.text.Element root = document.getDefaultRootElement();
        for (int para = 0; para < root.getElementCount(); para++) {
            AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement) root.getElement(para);
            // For each element
            for (int i = 0; i < paragraph.getElementCount(); i++) {
                javax.swing.text.Element paragraphElement = paragraph.getElement(i);
                AttributeSet a = paragraphElement.getAttributes();
                // Just deal with components
                if (paragraphElement.getName().equals(StyleConstants.ComponentElementName)) {
                    for (Enumeration e = a.getAttributeNames(); e.hasMoreElements(); ) {
                        Object object = a.getAttribute(e.nextElement());
                        if (matchesLink(element, object)) {
                            return paragraphElement.getStartOffset();
                        }
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Subclasses implement the action
    }

    /**
     * Attribute values that are not link buttons never match.
     */
    private boolean matchesLink(Element element, Object object) {
        if (object instanceof LinkButton) {
            LinkButton button = (LinkButton) object;
            return button.getLinkId() == XmlUtils.getLong(element, NodeName.id.getNodeName());
        }
        return false;
    }
}
