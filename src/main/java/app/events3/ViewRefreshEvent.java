package app.events3;

/**
 * Published after the story board was edited, so the chapter views refresh.
 */
public class ViewRefreshEvent {
}
