package app.settings2;

/**
 * Published once screen settings have changed, so painters re-read their screen metrics.
 */
public class SettingsChangedEvent {
}
