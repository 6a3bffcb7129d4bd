package ui;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Size of the screen in pixels, read when the object is made.
 */
public class ScreenInfo {

	private final Dimension screenSize;

	public ScreenInfo() {
		// Read once, so a later change of resolution is not seen.
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	}

	public int getScreenWidth() {
		return screenSize.width;
	}

	public int getScreenHeight() {
		return screenSize.height;
	}
}
