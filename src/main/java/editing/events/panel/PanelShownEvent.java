package editing.events.panel;

/**
 * Published when an editor's picture panel is shown.
 */
public class PanelShownEvent {
}
