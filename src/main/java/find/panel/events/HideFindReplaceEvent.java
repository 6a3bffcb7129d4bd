package find.panel.events;

/**
 * Published to hide the find and replace bar.
 */
public class HideFindReplaceEvent {
}
