package veldevel;

/**
 * Published after the scene preview setting was toggled, so the panel shows or hides the preview.
 */
public class PreviewChangedEvent {
}
