package dialogs;

import java.awt.Window;

import ui.WindowRestorer;

/**
 * Restores/persists the position and size of a dialog window.
 * Works like ui.WindowRestorer, under the same "section/key" setting names.
 */
public class DialogRestorer
{
	/**
	 * All work is handed to a WindowRestorer, so dialog bounds are stored under the same names as
	 * other windows.
	 */
	private final WindowRestorer restorer = new WindowRestorer();

	public DialogRestorer()
	{}

	/**
	 * Restores the dialog bounds stored under a section, centering the default
	 * width and height on the screen when nothing was stored
	 * @param section The section the bounds are stored under
	 * @param dialog The dialog window
	 * @param defaultWidth The default width in pixels
	 * @param defaultHeight The default height in pixels
	 */
	public void restoreDefaultBounds(String section, Window dialog, int defaultWidth, int defaultHeight)
	{
		// Stored bounds take precedence; the default size, centred on the screen, is used only
		// when the section holds nothing.
		restorer.getWindow(section, dialog, defaultWidth, defaultHeight);
	}

	/**
	 * Saves the dialog bounds under a section
	 * @param section The section to put the bounds into
	 * @param dialog The dialog window
	 */
	public void saveBounds(String section, Window dialog)
	{
		restorer.putWindow(section, dialog);
	}
}
