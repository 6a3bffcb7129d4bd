/*
 * Displays the story's XML elements as a Swing tree, and keeps that tree in step with the rest of
 * the program through the event bus. Every row holds a DOM Element, and one model is reused for
 * all later roots. Drag and drop ends in moveNode, which picks a move rule and changes the DOM
 * through the model. It then publishes an update and a selection for each element involved and
 * hands the root to ProjectHolder. Incoming events reach onEvent, which dispatches on type, and
 * selectedNode is the shared state that stops tree selections and bus selections from echoing each
 * other.
 */
package app.tree;

import app.characters.StoryBase;

import app.ui.ElementHolder;
import app.document.element.SectionChangeEvent;
import app.document.element.SectionLabels;
import app.document.element.SectionSetting;
import app.event.EventBusService;
import app.events.TreeRefreshEvent;
import outline.events.CollapseAllEvent;
import outline.events.ExpandAllEvent;
import app.events.NodeAddedEvent;
import app.events.NodeChangedEvent;
import app.events.NodeMovedEvent;
import app.events3.ElementEventPublisher;
import app.events3.ElementInsertedEvent;
import app.events3.ElementSelectedEvent;
import app.events3.ElementUpdatedEvent;
import app.events3.SelectionChangedEvent;
import outline.nodes.PublishNodesEvent;
import outline.nodes.CollectNodesEvent;
import app.nodes.NodeSyncTracker;
import app.project.store.ProjectHolder;
import app.tree2.DefaultNestedTreeModel;
import app.tree2.NestedTreeModel;
import app.ui.ColorEvent;
import app.xml.NodeName;

import listeners.AncestorListenerAdapter;

import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import utils.Args;
import utils.StoryXml;

/**
 * Implements the outline tree of the story. Nodes can be moved by drag and
 * drop, and the tree reacts to the events fired over the event bus.
 */
public class OutlineTree extends JTree implements OutlineSubscriber {

    /**
     * Helper that is given this tree; CollectNodesEvent and PublishNodesEvent are passed on to it.
     */
    private final NodeSyncTracker treeHelper;
    /**
     * The StoryTreeRenderer made in the constructor, shared by the cell renderer and by the model
     * that setRootNode builds.
     */
    private final NodeManager iconSource;
    /**
     * Stays null until the first project root (an app.events3.ElementHolder) arrives; any move or
     * refresh called before then would throw a NullPointerException.
     */
    private NestedTreeModel model = null;
    /**
     * Root of the shown document, written only by setRootNode and handed to ProjectHolder after
     * every move.
     */
    private Element rootNode = null;
    /**
     * Element this tree last treated as selected, written both by user selection and by incoming
     * events; comparing against it keeps selections from being published back and forth.
     */
    private Element selectedNode = null;
    /**
     * Used for every subscription and for the ElementUpdatedEvent that publishChange sends;
     * moveNodeInto's selection events go through the static EventBus instead.
     */
    private final EventBusService eventBus;

    /**
     * CTOR
     *
     * @param eventBus
     */
    public OutlineTree(EventBusService eventBus) {
        this.eventBus = eventBus;
        TreeSelectionListener treeSelectionListener = new SelectionHandler();
        addTreeSelectionListener(treeSelectionListener);
        iconSource = new StoryTreeRenderer();
        NodeCellRenderer renderer = new NodeCellRenderer(iconSource);
        setCellRenderer(renderer);
        TreeDragHandler dragSource = new TreeDragHandler(this);
        dragSource.enableDrag(DnDConstants.ACTION_MOVE);
        TreeDropHandler dropTarget = new TreeDropHandler(this);
        dropTarget.loadCursors();
        // Single selection ensures that getLastSelectedPathComponent, which SelectionHandler
        // reads, is the one selected element.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeHelper = new NodeSyncTracker(this);
        setOpaque(true);
        // The popup trigger is checked on both press and release because platforms differ in which
        // of the two events reports it.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                handlePopup(e);
            }
            @Override
            public void mouseReleased(MouseEvent e) {
                handlePopup(e);
            }
            private void handlePopup(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    // The closest row is used, so a click beside a label still hits a node; the
                    // element is stored as selected before the menu is built and shown for it.
                    TreePath path = getClosestPathForLocation(e.getX(), e.getY());
                    Element element = (Element) path.getLastPathComponent();
                    setSelectedNode(element);
                    TreeNodeMenu popup = new TreeNodeMenu();
                    popup.setElement(element);
                    popup.setPoint(e.getPoint());
                    popup.showMenu(OutlineTree.this);
                    publishChange(element);
                }
            }
        });
        // Each time the tree or an ancestor is added to a shown hierarchy, every row is expanded,
        // so a newly shown outline opens fully.
        addAncestorListener(new AncestorListenerAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                expandAll();
            }
        });
        // Subscribing comes last, after every field the handlers use has been set, except the
        // model, which waits for a root.
        registerEventTypes();
    }

    private Element getRootNode() {
        return rootNode;
    }

    /**
     * Subscribes this tree to each type that onEvent handles; a type removed here is never
     * delivered, even if onEvent keeps a branch for it.
     */
    private void registerEventTypes() {
        eventBus.subscribe(ElementInsertedEvent.class, this);
        eventBus.subscribe(ElementSelectedEvent.class, this);
        eventBus.subscribe(ElementUpdatedEvent.class, this);
        eventBus.subscribe(SelectionChangedEvent.class, this);
        eventBus.subscribe(StoryBase.class, this);
        eventBus.subscribe(CollectNodesEvent.class, this);
        eventBus.subscribe(PublishNodesEvent.class, this);
        eventBus.subscribe(app.events3.ElementHolder.class, this);
        eventBus.subscribe(ColorEvent.class, this);
        eventBus.subscribe(TreeRefreshEvent.class, this);
        eventBus.subscribe(NodeMovedEvent.class, this);
        eventBus.subscribe(NodeAddedEvent.class, this);
        eventBus.subscribe(NodeChangedEvent.class, this);
        eventBus.subscribe(CollapseAllEvent.class, this);
        eventBus.subscribe(ExpandAllEvent.class, this);
        eventBus.subscribe(SectionChangeEvent.class, this);
        eventBus.subscribe(SectionSetting.class, this);
        eventBus.subscribe(ElementHolder.class, this);
    }

    /**
     * Moves 'movedNode' immediately after the XML element 'referenceNode'.
     *
     * @param movedNode This is the element which should be moved
     * @param referenceNode This is the element after which the moved node
     * should be added
     */
    void moveNodeAfter(Element movedNode, Element referenceNode) {
        Args.checkForNull(movedNode, "Moved Node");
        Args.checkForNull(referenceNode, SectionLabels.getCapitalReferenceText() + " Node");
        assert movedNode.getParentNode() != null;
        assert referenceNode.getParentNode() != null;
        // The old parent must be read before the move, because afterwards movedNode reports its
        // new parent; the reference's parent, read after the move, is that new parent.
        Element oldParent = (Element) movedNode.getParentNode();
        model.moveAfter(movedNode, referenceNode);
        // Each element whose children or position changed gets an update and a selection event,
        // and the moved node is published last.
        publishChange((Element) referenceNode.getParentNode());
        publishChange(oldParent);
        publishChange(referenceNode);
        publishChange(movedNode);
        ProjectHolder.setProject(getRootNode());
    }

    /**
     * Moves 'movedNode' right into the XML element 'referenceNode'.
     *
     * @param movedNode This is the node to be moved into another element
     * @param referenceNode This is the element into which the moved node is to
     * be inserted
     */
    void moveNodeInto(Element movedNode, Element referenceNode) {
        Args.checkForNull(movedNode, "Moved Node");
        Args.checkForNull(referenceNode, SectionLabels.getCapitalReferenceText() + " Node");
        assert movedNode.getParentNode() != null;
        assert referenceNode.getParentNode() != null;
        Element oldParent = (Element) movedNode.getParentNode();
        // Old parent is captured first for the same reason as in moveNodeAfter; after moveInto,
        // movedNode's parent is referenceNode.
        model.moveInto(movedNode, referenceNode);
        publishChange(oldParent);
        publishChange(referenceNode);
        publishChange(movedNode);
        // Two selection events go out with the moved node last, so listeners end with the moved
        // node selected.
        EventBus.publish(new ElementSelectedEvent(oldParent));
        EventBus.publish(new ElementSelectedEvent(movedNode));
        // The path is rebuilt from the DOM after the move, so this finds the node's new row; if
        // that row is hidden, getRowForPath gives -1 and expandRow does nothing.
        expandRow(getRowForPath(getPathTo(movedNode)));
        ProjectHolder.setProject(getRootNode());
    }

    /**
     * Moves 'movedNode' immediately before the XML element 'referenceNode',
     * which may be any valid element.
     *
     * @param movedNode This is the element which should be moved
     * @param referenceNode This is the element before which the moved node
     * should be added
     */
    void moveNodeBefore(Element movedNode, Element referenceNode) {
        Args.checkForNull(movedNode, "Moved Node");
        Args.checkForNull(referenceNode, SectionLabels.getCapitalReferenceText() + " Node");
        assert movedNode.getParentNode() != null;
        assert referenceNode.getParentNode() != null;
        Element oldParent = (Element) movedNode.getParentNode();
        model.moveBefore(movedNode, referenceNode);
        // As in moveNodeAfter, the reference's parent is read after the move and is now the moved
        // node's parent.
        publishChange((Element) referenceNode.getParentNode());
        publishChange(oldParent);
        publishChange(referenceNode);
        publishChange(movedNode);
        ProjectHolder.setProject(getRootNode());
    }

    /**
     * Moves the 'movedNode' into the XML element 'newParent'.
     *
     * @param movedNode This is the element to move
     * @param newParent This is the element into which the moved node should be
     * moved
     */
    void moveNodeToParent(Element movedNode, Element newParent) {
        Args.checkForNull(newParent, "New Parent");
        Args.checkForNull(movedNode, "Moved Node");
        assert movedNode.getParentNode() != null;
        Element oldParent = (Element) movedNode.getParentNode();
        // The node is detached first. It is then appended when newParent is empty, or placed
        // before the current first child, so either way it becomes the first child. Example:
        // children [c1, c2] become [moved, c1, c2].
        model.removeChild(oldParent, movedNode);
        if (model.getChildCount(newParent) == 0) {
            model.appendChild(newParent, movedNode);
        } else {
            Element reference = (Element) model.getChild(newParent, 0);
            assert reference != null;
            model.moveBefore(movedNode, reference);
        }
        publishChange(oldParent);
        publishChange(newParent);
        publishChange(movedNode);
        ProjectHolder.setProject(getRootNode());
    }

    /**
     * Sends an update through the service, to which this tree is itself subscribed, and then a
     * selection through ElementEventPublisher.
     */
    private void publishChange(Element selected) {
        eventBus.publish(new ElementUpdatedEvent(selected));
        ElementEventPublisher.publishElementSelected(selected);
    }

    private void setRootNode(Object element) {
        rootNode = (Element) element;
        // The first root builds the model with the shared renderer and installs it on the JTree;
        // later roots only swap the root of the same model object. Either way, all rows are
        // expanded and a UI refresh is queued.
        if (model == null) {
            model = new DefaultNestedTreeModel(rootNode, iconSource);
            useModel(model);
        } else {
            model.setRoot(rootNode);
        }
        onRootChanged();
        updateUiLater();
    }

    /**
     * Assigns a valid tree model to this tree.
     *
     * @param model
     */
    public void useModel(NestedTreeModel model) {
        // Keeps the field and the JTree's own model pointing at the same object, because moves and
        // refreshes go through the field.
        this.model = model;
        super.setModel(model);
    }

    private void onRootChanged() {
        expandAll();
    }

    private void collapseAllButRoot() {
        // Walks from the last row up to row 1, so collapsing a row never shifts the rows still to
        // be visited, and row 0, the root, stays open. Example: rows 0 to 4 are collapsed in the
        // order 4, 3, 2, 1.
        for (int row = getRowCount() - 1; row > 0; row--) {
            collapseRow(row);
        }
    }

    private void expandAll() {
        // getRowCount is read again on each pass, so children shown by expanding row i are reached
        // later and the whole tree opens. Example: a root with three collapsed children has 4
        // rows; expanding row 1 inserts its children at row 2 onward, and the loop goes on through
        // them.
        for (int row = 0; row < getRowCount(); row++) {
            expandRow(row);
        }
    }

    /**
     * Returns all visible nodes in the tree.
     *
     * @return
     */
    public List<Element> getVisibleNodes() {
        // One element for each shown row, top to bottom; nodes inside collapsed parents are left
        // out.
        List<Element> nodes = new ArrayList();
        for (int i = 0; i < getRowCount(); i++) {
            TreePath path = getPathForRow(i);
            nodes.add((Element) path.getLastPathComponent());
        }
        return nodes;
    }

    private void scrollToNode(Element element) {
        scrollPathToVisible(getPathTo(element));
    }

    @Override
    public void updateUI() {
        // The look-and-feel refresh is queued on the event dispatch thread instead of running now,
        // so every caller of updateUI only schedules it.
        SwingUtilities.invokeLater(() -> super.updateUI());
    }

    private void updateUiLater() {
        // Same deferred refresh as updateUI, but it calls the superclass directly.
        SwingUtilities.invokeLater(() -> super.updateUI());
    }

    /**
     * Builds the path upward from the element, putting each ancestor in front, and stops at the
     * element named story, which becomes the first entry. Example: an element under P under story
     * gives [story, P, element]. For a detached element, the walk ends at its topmost ancestor.
     */
    private TreePath getPathTo(Element element) {
        List<Element> list = new ArrayList();
        for (Element current = element; current != null; current = (Element) current.getParentNode()) {
            list.add(0, current);
            if (current.getNodeName().equals("story")) break;
        }
        return new TreePath(list.toArray());
    }

    /**
     * Returns the currently selected node in this tree.
     *
     * @return
     */
    public Element getSelectedNode() {
        return selectedNode;
    }

    private void setSelectedNode(Element element) {
        selectedNode = element;
    }

    /**
     * Opens the parent so that a newly added element can be seen; an element with no parent is
     * left as it is.
     */
    private void expandParentOf(Element element) {
        Element parent = (Element) element.getParentNode();
        if (parent != null) {
            expandPath(getPathTo(parent));
        }
    }

    /**
     * Ignores a cleared selection, and publishes only when the element differs by reference from
     * selectedNode, so a selection the tree made itself after storing the element is not published
     * again.
     */
    private class SelectionHandler implements TreeSelectionListener {
        @Override
        public void valueChanged(TreeSelectionEvent evt) {
            Element element = (Element) getLastSelectedPathComponent();
            if (element == null) {
                return;
            }
            if (element != getSelectedNode()) {
                setSelectedNode(element);
                announceSelection(element);
            }
        }
    }

    private void announceSelection(Element element) {
        ElementEventPublisher.publishElementSelected(element);
    }

    private static int instanceCount = 0;
    /**
     * Delivers the various events fired over the event bus to the methods which should handle an event.
     *
     * @param event
     */
    @Override
    public void onEvent(Object event) {
        // Checks run top to bottom and the first matching type wins, so an object of two handled
        // types reaches only the earlier branch.
        if (event instanceof ElementInsertedEvent) {
            onNodeOpened(event);
        } else if (event instanceof ElementSelectedEvent) {
            onFocusEvent(event);
        } else if (event instanceof NodeMovedEvent) {
            onNodeChanged(event);
        } else if (event instanceof ElementUpdatedEvent) {
            onNodeSelectedEvent(event);
        } else if (event instanceof SelectionChangedEvent) {
            onNodeEdited(event);
        } else if (event instanceof CollectNodesEvent) {
            treeHelper.collectNodes();
        } else if (event instanceof NodeAddedEvent) {
            expandParentOf(((NodeAddedEvent) event).getElement());
        } else if (event instanceof NodeChangedEvent) {
            setSelectedNode(((NodeChangedEvent) event).getElement());
            scrollToNode(((NodeChangedEvent) event).getElement());
        } else if (event instanceof PublishNodesEvent) {
            // Stores the root with ProjectHolder and collapses everything below the root before
            // the helper publishes.
            ProjectHolder.setProject(getRootNode());
            collapseAllButRoot();
            treeHelper.publishChanges();
        } else if (event instanceof CollapseAllEvent) {
            collapseAllButRoot();
        } else if (event instanceof ExpandAllEvent) {
            expandAll();
        } else if (event instanceof StoryBase) {
            // StoryBase, SectionChangeEvent and SectionSetting all end by republishing the root as
            // updated and selected.
            publishChange(getRootNode());
        } else if (event instanceof app.events3.ElementHolder) {
            // The only branch that sets the root, and on first use it also builds the model.
            setRootNode(((app.events3.ElementHolder) event).getElement());
        } else if (event instanceof TreeRefreshEvent) {
            updateUI();
        } else if (event instanceof ElementHolder) {
            // Unlike the app.events3 type above, app.ui.ElementHolder only refreshes the shown
            // value of one existing element.
            Element element = ((ElementHolder) event).getElement();
            model.valueForPathChanged(getPathTo(element), element);
        } else if (event instanceof SectionChangeEvent) {
            publishChange(getRootNode());
        } else if (event instanceof SectionSetting) {
            // The renderer's visibility cache is cleared first, so the redraw after the root
            // update uses the new section setting.
            StoryTreeRenderer.resetVisibilityCache();
            publishChange(getRootNode());
        }
    }

    private void onNodeOpened(Object event) {
        // Stores the inserted element as selected without changing the JTree selection, then
        // queues a refresh.
        selectedNode = ((ElementInsertedEvent) event).getElement();
        updateUI();
    }

    private void onNodeChanged(Object event) {
        // A moved node is stored as selected, and the value shown on its row is refreshed through
        // the model.
        selectedNode = ((NodeMovedEvent) event).getElement();
        refreshNodeValue(selectedNode);
    }

    private void refreshNodeValue(Element element) {
        model.valueForPathChanged(getPathTo(element), element);
    }

    private void onNodeSelectedEvent(Object event) {
        // Also receives the ElementUpdatedEvent that publishChange sends: it stores the element
        // and queues a refresh.
        setSelectedNode(((ElementUpdatedEvent) event).getElement());
        updateUiLater();
    }

    private void onNodeEdited(Object event) {
        selectedNode = ((SelectionChangedEvent) event).getElement();
        updateUI();
    }

    private void onFocusEvent(Object event) {
        ElementSelectedEvent selected = (ElementSelectedEvent) event;
        if (isOtherThanSelected(selected.getElement())) {
            // selectedNode is set before selectNode changes the JTree selection, so
            // SelectionHandler then sees the same element and publishes nothing, which ends the
            // round trip.
            setSelectedNode(selected.getElement());
            selectNode(getSelectedNode());
        }
    }

    private boolean isOtherThanSelected(Element selected) {
        // While nothing is stored as selected this returns false, so an ElementSelectedEvent moves
        // the tree's selection only once a first selection exists; after that, equals decides.
        if (selectedNode == null) {
            return false;
        }
        return !selectedNode.equals(selected);
    }

    /**
     * Selects the appropriate node in the outline pane.
     *
     * @param element
     */
    private void selectNode(Element element) {
        TreePath path = getPathTo(element);
        setSelectionPath(path);
        scrollPathToVisible(path);
        refreshNodeValue(element);
    }

    /**
     * Moves the 'movedNode' to a position relative to the 'targetNode'.
     *
     * @param movedNode
     * @param targetNode
     * @param moveBefore
     */
    public void moveNode(Element movedNode, Element targetNode, boolean moveBefore) {
        // Dropping a node on itself does nothing. Otherwise the first matching rule wins. A scene
        // dropped on a chapter under another parent becomes that chapter's first child. A matter
        // item dropped on a matter item in the opposite group joins the target's group. A matter
        // item dropped on a group it is not in goes into that group. Anything else goes before or
        // after the target, as moveBefore says.
        if (!movedNode.equals(targetNode)) {
            if (isSceneBeforeChapter(movedNode, targetNode)) {
                moveNodeToParent(movedNode, targetNode);
            } else if (isMoveAcrossSiblingGroup(movedNode, targetNode)) {
                Element newParent = (Element) targetNode.getParentNode();
                moveNodeInto(movedNode, newParent);
            } else if (isMoveIntoGroup(movedNode, targetNode)) {
                moveNodeInto(movedNode, targetNode);
            } else if (moveBefore) {
                moveNodeBefore(movedNode, targetNode);
            } else {
                moveNodeAfter(movedNode, targetNode);
            }
        }
    }

    private boolean isSceneBeforeChapter(Element movedNode, Element targetNode) {
        boolean result = false;
        // Parents are compared by reference, so a scene dropped on a chapter under the same parent
        // falls through to a before or after move.
        if (movedNode.getNodeName().equals(NodeName.scene.getNodeName())
                && targetNode.getNodeName().equals(NodeName.chapter.getNodeName())
                && movedNode.getParentNode() != targetNode.getParentNode()
                ) {
            result = true;
        }
        return result;
    }

    private boolean isMoveAcrossSiblingGroup(Element movedNode, Element targetNode) {
        boolean result = false;
        Element parent1 = (Element) movedNode.getParentNode();
        Element parent2 = (Element) targetNode.getParentNode();
        // True only when one parent is a front-matter group and the other a TalneZa group, and
        // both nodes are matter items.
        if (
            (
                (StoryXml.isFrontMatter(parent1) && StoryXml.isTalneZa(parent2))
                || (StoryXml.isTalneZa(parent1) && StoryXml.isFrontMatter(parent2))
            )
            && StoryXml.isMatterItem(movedNode)
            && StoryXml.isMatterItem(targetNode)
        ) {
            result = true;
        }
        return result;
    }

    private boolean isMoveIntoGroup(Element movedNode, Element targetNode) {
        boolean result = false;
        // True when a matter item is dropped on a front-matter or TalneZa group that is not
        // already its parent; a drop on its own group falls through to before or after.
        if (StoryXml.isMatterItem(movedNode)
            && (StoryXml.isFrontMatter(targetNode) || StoryXml.isTalneZa(targetNode))
            && !movedNode.getParentNode().equals(targetNode)
        ) {
            result = true;
        }
        return result;
    }
}
