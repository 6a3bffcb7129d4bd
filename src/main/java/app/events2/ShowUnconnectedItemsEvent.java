package app.events2;

/**
 * Published to switch the storyline editor to the unconnected view.
 */
public class ShowUnconnectedItemsEvent {
}
