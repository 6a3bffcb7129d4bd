package app.editor2;

/**
 * Implemented by views that can reload themselves from their model.
 */
public interface Refreshable {
	/** Cause the viewable to update itself from its model */
	abstract public void refresh();
}
