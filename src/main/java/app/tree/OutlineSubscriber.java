package app.tree;

import org.bushe.swing.event.EventSubscriber;

/**
 * Lets the tree be handed to the event bus as a subscriber.
 */
public interface OutlineSubscriber extends EventSubscriber {
    // this is a marker interface
}
