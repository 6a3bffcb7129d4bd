package editor.events;

/**
 * Published when a text colour setting changed, so the editor controls redraw their colour swatches.
 */
public class ColorChangedEvent {
}
