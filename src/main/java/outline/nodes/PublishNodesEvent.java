package outline.nodes;

/**
 * Published to ask the outline tree to publish the changes of its nodes.
 */
public class PublishNodesEvent {
}
