package app.editor.holders;

/**
 * Published after the picture tab shown event, to ask for a refresh of the picture tab.
 */
public class PictureTabRefreshEvent {
}
