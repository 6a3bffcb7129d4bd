package ui;

import java.awt.Component;

/**
 * Saves a window's position and size under a settings section and restores them later.
 */
public interface FrameRestorer {

	/**
	 * Save the window's position and size under the section.
	 */
	void putWindow(String section, Component frame);

	/**
	 * Restore the window from the section, centring the default size on the screen when nothing is
	 * saved.
	 */
	void getWindow(String section, Component frame, int defaultWidth, int defaultHeight);

	/**
	 * Restore the window from the section, using the default position and size for values not
	 * saved.
	 */
	void getWindow(String section, Component frame, int defaultx, int defaulty, int defaultWidth, int defaultHeight);
}
