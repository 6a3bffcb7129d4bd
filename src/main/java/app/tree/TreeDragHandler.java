/*
 * Starts drags of tree nodes and, while a drag runs, shows the cursor from the latest CursorHolder
 * event on the EventBus. enableDrag must run before a gesture can start a drag, because it creates
 * the DragSource that startDrag uses. A drag carries the selected TreePath wrapped in a
 * TreePathTransferable. No drag starts on Linux, for the root, or for a node with no parent or
 * whose parent is named "collection". The constructor subscribes at once, so cursor updates are
 * kept even before drag is enabled.
 */
package app.tree;

import java.awt.Cursor;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.events.CursorHolder;
import utils.PlatformUtils;

public class TreeDragHandler implements DragGestureListener, DragSourceListener, EventSubscriber {
	
	private DragSource dragSource;
	private final JTree tree;
	
	public TreeDragHandler(JTree tree) {
		this.tree = tree;

        subscribeToEvents();
    }

    private void subscribeToEvents() {
        EventBus.subscribe(CursorHolder.class, this);
    }
	
	/**
	 * Each call creates a new DragSource and registers a new default recognizer on the tree.
	 */
	public void enableDrag(int actions) {
		dragSource = new DragSource();
		dragSource.createDefaultDragGestureRecognizer(tree, actions, this);
	}

	// DragGestureListener
        @Override
	public void dragGestureRecognized(DragGestureEvent dge) {
            // dragging is disabled on this platform
            if (PlatformUtils.isLinux()) {
                return;
            }

            TreePath path = tree.getSelectionPath();
            if (path != null && path.getPathCount() > 1) {
                // must be not the root

                // get the dragged node
                Element draggedNode = (Element) path.getLastPathComponent();

                // don't drag top-level items or direct children of the collection
                if (draggedNode.getParentNode() == null) {
                    return;
                }
                if (draggedNode.getParentNode().getNodeName().equals("collection")) {
                    return;
                }

                // otherwise wrap the path
                TreePathTransferable selection = new TreePathTransferable(path);
                // and start the drag
                dragSource.startDrag(dge, Cursor.getPredefinedCursor(Cursor.HAND_CURSOR), selection, this);
            }
	}
	
	// DragSourceListener
        @Override
	public void dragDropEnd(DragSourceDropEvent dsde) {
        }
	
        @Override
	public void dragEnter(DragSourceDragEvent dsde) {
        }
	
        @Override
	public void dragExit(DragSourceEvent dse) { 
        }
	
        @Override
	public void dragOver(DragSourceDragEvent dsde) {
            // The cursor is set again on every drag-over event, so a cursor published during a
            // drag appears on the next mouse move.
            dsde.getDragSourceContext().setCursor(getCursor());
        }
	
        @Override
	public void dropActionChanged(DragSourceDragEvent dsde) { 
        }

    /**
     * This is the default cursor until the first CursorHolder event arrives. onEvent writes it and
     * dragOver reads it.
     */
    private Cursor cursor = Cursor.getDefaultCursor();

    @Override
    public void onEvent(Object event) {
        // The subscription is for CursorHolder, and this check ignores any other object that
        // reaches onEvent.
        if (event instanceof CursorHolder) {
            cursor = ((CursorHolder) event).getCursor();
        }
    }

    private Cursor getCursor() {
        return cursor;
    }
}
