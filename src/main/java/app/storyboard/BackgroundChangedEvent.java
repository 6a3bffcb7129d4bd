package app.storyboard;

/**
 * Published when the story board background colour replaces the background image.
 */
public class BackgroundChangedEvent {
}
