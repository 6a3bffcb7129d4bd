package app.event;

/**
 * Published before an export or save, so open editors write their text back into the elements.
 */
public class ExportStartedEvent {
}
