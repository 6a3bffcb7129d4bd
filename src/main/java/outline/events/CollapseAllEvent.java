package outline.events;

/**
 * Published to collapse the outline tree down to the children of its root.
 */
public class CollapseAllEvent {
}
