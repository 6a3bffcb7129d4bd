package app.editor.holders;

/**
 * Published when the picture tab of an item editor is shown.
 */
public class PictureTabShownEvent {
}
