package editing.events.panel;

/**
 * Published when an editor's picture panel is opened.
 */
public class PanelOpenedEvent {
}
