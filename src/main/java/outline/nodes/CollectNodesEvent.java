package outline.nodes;

/**
 * Published to ask the outline tree to collect its nodes.
 */
public class CollectNodesEvent {
}
