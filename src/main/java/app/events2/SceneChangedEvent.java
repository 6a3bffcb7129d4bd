package app.events2;

/**
 * Published when scenes or their display settings change, so the storyline editor rebuilds.
 */
public class SceneChangedEvent {
}
