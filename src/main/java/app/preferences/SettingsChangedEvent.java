package app.preferences;

/**
 * Published by the appearance dialog when a theme or icon size setting changes. Each editor panel
 * answers it by publishing app.settings2.SettingsChangedEvent on a later turn of the event thread.
 */
public class SettingsChangedEvent {
}
