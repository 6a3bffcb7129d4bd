package app.events2;

/**
 * Published to switch the storyline editor to the connected view.
 */
public class ShowConnectedItemsEvent {
}
