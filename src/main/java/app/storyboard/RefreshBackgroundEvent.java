package app.storyboard;

/**
 * Published after a background image was chosen, so the story board redraws its background.
 */
public class RefreshBackgroundEvent {
}
