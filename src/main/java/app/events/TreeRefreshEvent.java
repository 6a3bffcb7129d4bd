package app.events;

/**
 * Published on the event bus to ask the outline tree to redraw its whole UI.
 */
public class TreeRefreshEvent {
}
