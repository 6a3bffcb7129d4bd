/*
 * Holds constant colors for the editor and the preference key for its fat-caret option.
 */
package app.settings3;

public class EditorColors {

	/**
	 * Calling brighter twice lightens the base color two steps.
	 */
	public static final java.awt.Color SEARCH_HIGHLIGHT_COLOR = java.awt.Color.YELLOW.brighter().brighter();
	public static final java.awt.Color HIGHLIGHT_COLOR        = java.awt.Color.GREEN.brighter().brighter();
	public static final java.awt.Color BACKGROUND_COLOR       = java.awt.Color.WHITE;
	public static final java.awt.Color FOREGROUND_COLOR       = java.awt.Color.WHITE;
	public static final java.awt.Color SELECTION_COLOR        = java.awt.Color.WHITE;
	public static final java.awt.Color CARET_COLOR            = java.awt.Color.WHITE;
	/**
	 * Not final, so code elsewhere can change the key at runtime.
	 */
	public static       String         FAT_CARET_PREFERENCE_KEY = "EDITOR/FAT_CARET";
}
