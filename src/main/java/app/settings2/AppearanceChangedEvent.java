package app.settings2;

/**
 * Published after the appearance dialog has refreshed the look of the windows.
 */
public class AppearanceChangedEvent {
}
