package app.tree2;

import javax.swing.tree.TreeModel;

import org.w3c.dom.Element;

/**
 * Tree model over the nested elements of a story document. The nodes are the elements themselves;
 * the moves change the document and tell the tree's listeners.
 */
public interface NestedTreeModel extends TreeModel {

    /**
     * Shows another document, or another root element, in the same model.
     */
    void setRoot(Element root);

    /**
     * Moves an element to just before another, under that element's parent.
     */
    void moveBefore(Element movedNode, Element referenceNode);

    /**
     * Moves an element to just after another, under that element's parent.
     */
    void moveAfter(Element movedNode, Element referenceNode);

    /**
     * Moves an element to the end of another element's children.
     */
    void moveInto(Element movedNode, Element newParent);

    /**
     * Takes the child out of the document when it sits directly under the given parent.
     */
    void removeChild(Element parent, Element child);

    /**
     * Adds the child as the parent's last child and tells the listeners.
     */
    void appendChild(Element parent, Element child);
}
