package find.panel.events;

/**
 * Published to hide the find bar.
 */
public class HideFindEvent {
}
