package editor.placeholder.events;

/**
 * Published to switch placeholders off while a tab other than the details tab shows.
 */
public class DisablePlaceholdersEvent {
}
