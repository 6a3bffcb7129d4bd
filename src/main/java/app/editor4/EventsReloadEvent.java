package app.editor4;

/**
 * Published after events were added, removed or re-dated, so the story reloads its events.
 */
public class EventsReloadEvent {
}
