package editor.chapter;

/**
 * Published after a link was followed, so the chapter editor refreshes its element.
 */
public class LinkChangedEvent {
}
