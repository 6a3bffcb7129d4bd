package app.editor.holders;

/**
 * Event type the editor panels subscribe to for holder changes.
 */
public class HolderEvent {
}
