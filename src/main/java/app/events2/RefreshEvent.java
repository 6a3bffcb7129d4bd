package app.events2;

/**
 * Published to ask views to redraw their current content; it also closes the completion dialog.
 */
public class RefreshEvent {
}
