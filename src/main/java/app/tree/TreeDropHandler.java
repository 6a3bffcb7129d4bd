/*
 * Handles drag and drop inside a JTree whose path components are DOM Elements, moving the selected
 * element to a new place. During a drag, dragOver finds the row nearest the pointer, checks the
 * move with canMoveTo and publishes a move-before, move-after or no-move cursor on the EventBus.
 * On drop the same check runs again, an optional confirmation dialog appears, and the tree, which
 * must be an OutlineTree, moves the node before or after the target depending on which half of the
 * row the pointer is in. loadCursors must be called before dragging, or the published cursors are
 * null.
 */
package app.tree;

import app.events.CursorHolder;
import app.settings3.SettingKey;
import app.xml.NodeName;
import dialogs.Dialogs;

import file.FileUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.List;
import java.util.Objects;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import utils.StoryXml;

import xmlutils.XmlUtils;

public class TreeDropHandler implements DropTargetListener {
    private Cursor moveBeforeCursor;
    private Cursor moveAfterCursor;
    private Cursor noMoveCursor;
    private final JTree tree;


    public TreeDropHandler(JTree tree) {
        this.tree = tree;
        // The DropTarget attaches itself to the tree with this listener, so no reference to it
        // needs to be kept.
        new DropTarget(this.tree, this);
    }

    public void loadCursors() {
        new DropTarget(tree, this);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // The platform's best cursor size near 32 by 32. Its height puts the move-after hotspot on
        // the bottom pixel row, for example y 31 when the best size is 32.
        Dimension cursorSize = toolkit.getBestCursorSize(32, 32);

        moveBeforeCursor = createCursor("src/icons/MoveBefore32.gif", "Custom Move Before Cursor", new Point(0, 0));
        moveAfterCursor = createCursor("src/icons/MoveAfter32.gif", "Custom Move After Cursor", new Point(0, cursorSize.height - 1));
        noMoveCursor = createCursor("src/icons/NoMove32.gif", "Custom No move Cursor", new Point(12, 12));
    }

    private Cursor createCursor(String icon, String text, Point hotSpot) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        // A missing file only shows an error; a cursor is still built from that path.
        if (!FileUtils.exists(icon)) {
            Messages.showError("Cannot find cursor file " + icon);
        }
        return toolkit.createCustomCursor(toolkit.getImage(icon), hotSpot, text);
    }

    /**
     * Uses the nearest row, so a pointer below the last row targets the last node.
     */
    private Element getTargetNode(DropTargetDragEvent dtde) {
        Point p = dtde.getLocation();
        TreePath path = tree.getClosestPathForLocation(p.x, p.y);
        return (Element)path.getLastPathComponent();
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        dragOver(dtde);
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
        Element targetNode = getTargetNode(dtde);
        // A drag is assumed to start from the selection; with nothing selected, requireNonNull
        // throws.
        Element sourceNode = (Element)Objects.requireNonNull(tree.getSelectionPath()).getLastPathComponent();
        // Hovering on or beside the selected row shows the no-move cursor and does not accept the
        // drag.
        if (isNearSelection(dtde)) {
            EventBus.publish(new CursorHolder( noMoveCursor ));
        }
        else {
            if (canMoveTo(sourceNode, targetNode)) {
                EventBus.publish(new CursorHolder(cursorFor(isDropBefore(dtde.getLocation()))));
                dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
            }
            else {
                EventBus.publish(new CursorHolder( noMoveCursor ));
            }
        }
    }

    /**
     * Checks run in order and the first match wins. Children of the story root never move, and
     * nothing may be dropped on itself or on a same-tag descendant of itself. Matter items may
     * move onto the other matter section, and scenes may move onto chapters. Otherwise the source
     * and target must share a parent tag name, or their parents must be the front matter and
     * talneZa sections.
     */
    private boolean canMoveTo(Element sourceNode, Element targetNode) {
        boolean result;
        if (sourceNode == null || targetNode == null || sourceNode.getParentNode() == null || targetNode.getParentNode() == null) {
            result = false;
        }
        else if (sourceNode.equals(targetNode)) {
            result = false;
        }
        else if (containsDescendant(targetNode, sourceNode)) {
            result = false;
        }
        else if (sourceNode.getParentNode().getNodeName().equals(NodeName.story.getNodeName())) {
            result = false;
        }
        else if (StoryXml.isFrontMatter(targetNode) && StoryXml.isMatterItem(sourceNode) && StoryXml.isTalneZa((Element) sourceNode.getParentNode())) {
            result = true;
        }
        else if (StoryXml.isTalneZa(targetNode) && StoryXml.isMatterItem(sourceNode) && StoryXml.isFrontMatter((Element) sourceNode.getParentNode())) {
            result = true;
        }
        else if (targetNode.getNodeName().equals(NodeName.chapter.getNodeName()) && sourceNode.getNodeName().equals(NodeName.scene.getNodeName())) {
            result = true;
        }
        else if (!sourceNode.getParentNode().getNodeName().equals(targetNode.getParentNode().getNodeName())) {
            result = canMoveBetweenParents((Element)sourceNode.getParentNode(),(Element)targetNode.getParentNode());
        }
        else {
            result = true;
        }
        return result;
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    /**
     * True when the point lies in the upper half of the nearest row. For a row at y 40 with height
     * 20 the midpoint is 50, so y 45 means before and y 55 means after.
     */
    private boolean isDropBefore(Point pt) {
        boolean result = false;

        TreePath closestPath = tree.getClosestPathForLocation(pt.x, pt.y);

        Rectangle bounds = tree.getPathBounds(closestPath);
        assert bounds != null;
        int midPointY = (bounds.y + (bounds.height / 2));
        if (pt.y < midPointY) {
            result = true;
        }
        return result;
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
         // drop location
        Point pt = dtde.getLocation();
        TreePath closestPath = tree.getClosestPathForLocation(pt.x, pt.y);
        Element targetNode = (Element)closestPath.getLastPathComponent();
        Element movedNode = (Element)Objects.requireNonNull(tree.getSelectionPath()).getLastPathComponent();
        // Only drops from within this JVM are taken, and the move rules are applied again at the
        // drop point.
        if (dtde.isLocalTransfer() && canMoveTo(movedNode, targetNode)) {
            if (SettingKey.SETTINGS_CONFIRM_TREE_DRAG_AND_DROP.getBoolean()) {
                // Declining the confirmation rejects the drop, and moveNode is not called.
                if (Dialogs.yesNoDialog("Move Item?", "Move") != JOptionPane.YES_OPTION) {
                    dtde.rejectDrop();
                    return;
                }
            }

            // it is actually accepted using DnDConstants.ACTION_COPY_OR_MOVE
            dtde.acceptDrop(dtde.getDropAction());
             ((OutlineTree) tree).moveNode(movedNode, targetNode, isDropBefore(dtde.getLocation()));
            // Tells the drag source that the transfer succeeded, after the node has been moved.
            dtde.dropComplete(true);
        }
        else {
            dtde.rejectDrop();
        }
    }

    /**
     * Only descendants of the moved node that carry the moved node's own tag are compared against
     * the target.
     */
    private boolean containsDescendant(Element target, Element moved) {
        boolean result = false;
        List<Element> children = XmlUtils.getAllDescendents(moved, moved.getNodeName());
        for (Element child: children) {
            if (child.equals(target)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private Cursor cursorFor(boolean moveBefore) {
        Cursor result;
        if (moveBefore) {
            result = moveBeforeCursor;
        }
        else {
            result = moveAfterCursor;
        }
        return result;
    }

    /**
     * Returns true only when the two parents are the front matter and talneZa sections, in either
     * order.
     */
    private boolean canMoveBetweenParents(Element parent1, Element parent2) {
        boolean result = false;
        // matter items may move between front and back matter
        if (StoryXml.isFrontMatter(parent1) && StoryXml.isTalneZa(parent2)) {
            result = true;
        }
        else if (StoryXml.isTalneZa(parent1) && StoryXml.isFrontMatter(parent2)) {
            result = true;
        }
        return result;
    }

    /**
     * The row height is taken from the row nearest the drop location, and the tree must have a
     * selected row with bounds.
     */
    private boolean isNearSelection(DropTargetDragEvent dtde) {
        int boxHeight = getRowHeight(dtde);

        if (tree == null) {
            return false;
        }
        else if (tree.getMousePosition() == null) {
            // getMousePosition is null when the pointer is outside the tree, and that counts as
            // not near.
            return false;
        }
        else if (tree.getSelectionPath() == null) {
            return false;
        }
        else if (tree.getPathBounds(tree.getSelectionPath()) == null) {
            return false;
        }

        // Measures the distance from the pointer to the centre of the selected row. With a height
        // of 20 and the selection's top at 100, y 115 gives 5 and is near, while y 135 gives 25
        // and is not.
        int distance = Math.abs((tree.getMousePosition().y  - (boxHeight / 2)) - Objects.requireNonNull(tree.getPathBounds(tree.getSelectionPath())).y);
        return distance <= boxHeight;

    }

    /**
     * Throws if the nearest row has no bounds.
     */
    private int getRowHeight(DropTargetDragEvent dtde) {
        Point point = dtde.getLocation();
        TreePath closestPath = tree.getClosestPathForLocation(point.x, point.y);

        return Objects.requireNonNull(tree.getPathBounds(closestPath)).height;
    }

}
