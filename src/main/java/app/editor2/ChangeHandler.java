package app.editor2;

/**
 * Called back when an edited field may have changed, e.g. when it loses the focus or the pointer
 * leaves it.
 */
public interface ChangeHandler {

	/**
	 * Called even when nothing changed, so it must be harmless to repeat.
	 */
	void handleChange();
}
