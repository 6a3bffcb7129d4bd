package editor.placeholder.events;

/**
 * Published to hide the placeholder popup.
 */
public class HidePlaceholderPopupEvent {
}
