package outline.events;

/**
 * Published to expand every node of the outline tree.
 */
public class ExpandAllEvent {
}
