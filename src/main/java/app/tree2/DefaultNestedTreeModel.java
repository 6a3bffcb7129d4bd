package app.tree2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import app.tree.NodeManager;

/**
 * Nested tree model whose children are the child elements the node manager shows; the text
 * fields of an element (title, description and the like) are never nodes.
 */
public class DefaultNestedTreeModel implements NestedTreeModel {

    private final NodeManager nodeManager;
    private final EventListenerList listeners = new EventListenerList();
    /**
     * Replaced by setRoot. getPathTo compares against it by identity, so only elements under this
     * exact root produce events.
     */
    private Element root;

    /**
     * @param root the story element at the top of the tree.
     * @param nodeManager decides which elements are shown.
     */
    public DefaultNestedTreeModel(Element root, NodeManager nodeManager) {
        this.root = root;
        this.nodeManager = nodeManager;
    }

    @Override
    public void setRoot(Element root) {
        this.root = root;
        // A null root is stored but announced to no one, because a TreePath cannot be built from
        // null.
        if (root != null) {
            fireStructureChanged(new TreePath(root));
        }
    }

    @Override
    public Object getRoot() {
        return root;
    }

    /**
     * @return the shown child elements of a node, in document order.
     */
    private List<Element> getChildren(Object parent) {
        // Built afresh on every call, so indices always reflect the document as it is now. The
        // cost is a walk over all child nodes each time.
        List<Element> result = new ArrayList<>();
        if (parent instanceof Element) {
            for (Node node = ((Element) parent).getFirstChild(); node != null; node = node.getNextSibling()) {
                // Text, comment and other non-element nodes are skipped, as are elements the node
                // manager hides. Indices therefore count shown elements only.
                if (node instanceof Element && nodeManager.isVisible((Element) node)) {
                    result.add((Element) node);
                }
            }
        }
        return result;
    }

    @Override
    public Object getChild(Object parent, int index) {
        List<Element> children = getChildren(parent);
        // An index out of range gives null, not an exception.
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    @Override
    public int getChildCount(Object parent) {
        return getChildren(parent).size();
    }

    @Override
    public boolean isLeaf(Object node) {
        return getChildCount(node) == 0;
    }

    @Override
    public int getIndexOfChild(Object parent, Object child) {
        // Gives -1 for a child that is not a shown element directly under this parent.
        return getChildren(parent).indexOf(child);
    }

    /**
     * The element at the end of the path has changed; the tree redraws its node.
     */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        if (path == null) {
            return;
        }
        // The node is named by its whole path, without child indices: an element just added to
        // the document (the item editors add before they announce it) is not yet known to the
        // tree, which then passes it over instead of looking up a child index it does not hold.
        fireNodesChanged(new TreeModelEvent(this, path, null, null));
    }

    @Override
    public void moveBefore(Element movedNode, Element referenceNode) {
        Element parent = (Element) referenceNode.getParentNode();
        // Detaching first sends a removal event with the old index before the insert event with
        // the new one. Listeners see two events, never a single move.
        detach(movedNode);
        parent.insertBefore(movedNode, referenceNode);
        fireInserted(parent, movedNode);
    }

    @Override
    public void moveAfter(Element movedNode, Element referenceNode) {
        Element parent = (Element) referenceNode.getParentNode();
        detach(movedNode);
        // A null next sibling appends, which is "after" the last child.
        parent.insertBefore(movedNode, referenceNode.getNextSibling());
        fireInserted(parent, movedNode);
    }

    @Override
    public void moveInto(Element movedNode, Element newParent) {
        // appendChild would take the node from its old parent by itself, but silently. Detaching
        // first sends the removal event the tree needs.
        detach(movedNode);
        newParent.appendChild(movedNode);
        fireInserted(newParent, movedNode);
    }

    @Override
    public void removeChild(Element parent, Element child) {
        // Only a direct child is removed. Any other element leaves the document untouched and
        // fires nothing.
        if (child.getParentNode() == parent) {
            detach(child);
        }
    }

    @Override
    public void appendChild(Element parent, Element child) {
        parent.appendChild(child);
        fireInserted(parent, child);
    }

    /**
     * Takes the element out of its parent, telling the listeners while its index is still known.
     */
    private void detach(Element child) {
        Node parentNode = child.getParentNode();
        if (parentNode instanceof Element) {
            Element parent = (Element) parentNode;
            int index = getIndexOfChild(parent, child);
            parent.removeChild(child);
            TreePath parentPath = getPathTo(parent);
            // An index of -1 means the node manager hid the child, so the tree is not told about a
            // node it never showed.
            if (index >= 0 && parentPath != null) {
                fireNodesRemoved(new TreeModelEvent(this, parentPath, new int[]{index}, new Object[]{child}));
            }
        } else if (parentNode != null) {
            parentNode.removeChild(child);
        }
    }

    private void fireInserted(Element parent, Element child) {
        int index = getIndexOfChild(parent, child);
        TreePath parentPath = getPathTo(parent);
        // An inserted element the node manager hides gets index -1, and no event is sent.
        if (index >= 0 && parentPath != null) {
            fireNodesInserted(new TreeModelEvent(this, parentPath, new int[]{index}, new Object[]{child}));
        }
    }

    /**
     * @return the path from the root to the element, or null when the element is not below the
     * root.
     */
    private TreePath getPathTo(Element element) {
        List<Object> list = new ArrayList<>();
        Node current = element;
        while (current instanceof Element) {
            // Prepended, so the finished list runs from the root down to the element.
            list.add(0, current);
            // An element outside the root's subtree climbs until a non-element parent and yields
            // null.
            if (current == root) {
                return new TreePath(list.toArray());
            }
            current = current.getParentNode();
        }
        return null;
    }

    @Override
    public void addTreeModelListener(TreeModelListener listener) {
        listeners.add(TreeModelListener.class, listener);
    }

    @Override
    public void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(TreeModelListener.class, listener);
    }

    private void fireNodesChanged(TreeModelEvent event) {
        // getListeners returns a fresh array, so a listener may remove itself during dispatch.
        for (TreeModelListener listener : listeners.getListeners(TreeModelListener.class)) {
            listener.treeNodesChanged(event);
        }
    }

    private void fireNodesInserted(TreeModelEvent event) {
        for (TreeModelListener listener : listeners.getListeners(TreeModelListener.class)) {
            listener.treeNodesInserted(event);
        }
    }

    private void fireNodesRemoved(TreeModelEvent event) {
        for (TreeModelListener listener : listeners.getListeners(TreeModelListener.class)) {
            listener.treeNodesRemoved(event);
        }
    }

    private void fireStructureChanged(TreePath path) {
        TreeModelEvent event = new TreeModelEvent(this, path);
        for (TreeModelListener listener : listeners.getListeners(TreeModelListener.class)) {
            listener.treeStructureChanged(event);
        }
    }
}
