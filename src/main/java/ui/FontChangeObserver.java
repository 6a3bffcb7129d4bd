package ui;

/**
 * Told by a FontPicker when its font name or size changes.
 */
public interface FontChangeObserver {

	/**
	 * Called with the selected entry's text, never with null.
	 */
	void fontNameChanged(String fontName);

	void fontSizeChanged(int fontSize);
}
