package app.nodes;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.events3.ElementUpdatedEvent;
import app.tree.OutlineTree;
import app.tree.StoryTreeRenderer;

/**
 * Keeps a record of the nodes the outline tree shows. collectNodes records the nodes and their
 * titles; publishChanges then announces, as ElementUpdatedEvents, each node shown now that is new
 * or whose title differs from the record, and records the nodes again.
 */
public class NodeSyncTracker {

    private final OutlineTree tree;
    /**
     * Keys compare by identity, so a node counts as known only when it is the very same object,
     * even if another node is equal to it.
     */
    private final Map<Element, String> titles = new IdentityHashMap<>();

    public NodeSyncTracker(OutlineTree tree) {
        if (tree == null) {
            throw new IllegalArgumentException("Tree is null");
        }
        this.tree = tree;
    }

    /**
     * Records the nodes now visible in the tree and their titles.
     */
    public void collectNodes() {
        titles.clear();
        for (Element node : tree.getVisibleNodes()) {
            titles.put(node, StoryTreeRenderer.getElementTitle(node));
        }
    }

    /**
     * Announces the nodes that are new or renamed since the last record.
     */
    public void publishChanges() {
        List<Element> changed = new ArrayList<>();
        for (Element node : tree.getVisibleNodes()) {
            String title = StoryTreeRenderer.getElementTitle(node);
            // A node missing from the record is new, and a node whose title differs is renamed;
            // both are announced.
            if (!titles.containsKey(node) || !title.equals(titles.get(node))) {
                changed.add(node);
            }
        }
        // The record is refreshed before publishing, so a listener that calls publishChanges again
        // sees only changes made after this round.
        collectNodes();
        for (Element node : changed) {
            EventBus.publish(new ElementUpdatedEvent(node));
        }
    }
}
