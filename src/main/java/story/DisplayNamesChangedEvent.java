package story;

/**
 * Published when the chapter or scene display names change.
 */
public class DisplayNamesChangedEvent {
}
