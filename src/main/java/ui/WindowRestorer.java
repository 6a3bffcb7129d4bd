package ui;

import java.awt.Component;

import persistence.PersistentSettings;

/**
 * Restores/persists a window position, size
 *
 */
public class WindowRestorer implements FrameRestorer
{
	public WindowRestorer()
	{}

	/**
	 * Saves a window to a section
	 * @param section The section to put the window into
	 * @param frame The window
	 */
	public void putWindow(String section, Component frame)
	{
		// Validate
		if(section == null || section.length() == 0) throw new IllegalArgumentException("Invalid section supplied to WinRestorer.putWindow");
		// Each value is stored under "section/key", so getWindow must use the same section name to
		// read it back.
		if(frame == null) throw new IllegalArgumentException("Invalid frame supplied to WinRestorer.putWindow");

		// Do it
		PersistentSettings.putInt(section+"/x_position", frame.getX());
		PersistentSettings.putInt(section+"/y_position", frame.getY());
		PersistentSettings.putInt(section+"/width", frame.getWidth());
		PersistentSettings.putInt(section+"/height", frame.getHeight());
	}

	/**
	 * Restores a window from a section returning a default size and position
	 * if the section doesn't exist. The default position centers the
	 * default width and height on the current screen.
	 * @param section The section to get the window from
	 * @param frame The window
	 * @param defaultWidth The default width
	 * @param defaultHeight The default height
	 */
	public void getWindow(String section, Component frame, int defaultWidth, int defaultHeight)
	{
		// Validate
		if(section == null || section.length() == 0) throw new IllegalArgumentException("Invalid section supplied to WinRestorer.getWindow");
		if(frame == null) throw new IllegalArgumentException("Invalid frame supplied to WinRestorer.getWindow");
		if(defaultWidth <= 0 || defaultHeight <= 0) throw new IllegalArgumentException("Invalid size supplied to WinRestorer.getWindow");

		// Calculate a centered position
		ScreenInfo screen = new ScreenInfo();
		int screenWidth = screen.getScreenWidth();
		int screenHeight = screen.getScreenHeight();
		// A default of 800 wide on a 1920 screen gives x = 560, centering the window.
		int defaultx = (screenWidth-defaultWidth)/2;
		int defaulty = (screenHeight-defaultHeight)/2;

		// Do it
		getWindow(section, frame, defaultx, defaulty, defaultWidth, defaultHeight);
	}

	/**
	 * Restores a window from a section returning a default size and position
	 * if the section doesn't exist. The result is fitted into the current screen.
	 * @param section The section to get the window from
	 * @param frame The window
	 * @param defaultx The default x position
	 * @param defaulty The default y position
	 * @param defaultWidth The default width
	 * @param defaultHeight The default height
	 */
	public void getWindow(String section, Component frame, int defaultx, int defaulty, int defaultWidth, int defaultHeight)
	{
		// Validate
		if(section == null || section.length() == 0) throw new IllegalArgumentException("Invalid section supplied to WinRestorer.getWindow");
		if(frame == null) throw new IllegalArgumentException("Invalid frame supplied to WinRestorer.getWindow");
		if(defaultWidth <= 0 || defaultHeight <= 0) throw new IllegalArgumentException("Invalid size supplied to WinRestorer.getWindow");

		// Get the preferences
		int x = PersistentSettings.getInt(section+"/x_position", defaultx);
		// Each value falls back to its default by itself, so a partly saved section mixes saved
		// and default values.
		int y = PersistentSettings.getInt(section+"/y_position", defaulty);
		int width = PersistentSettings.getInt(section+"/width", defaultWidth);
		int height = PersistentSettings.getInt(section+"/height", defaultHeight);

		// Get screen dimensions
		ScreenInfo screen = new ScreenInfo();
		int screenWidth = screen.getScreenWidth();
		int screenHeight = screen.getScreenHeight();

		// Screen offset size
		int screenShave = 40;

		// Limits
		int xlimit = screenWidth-screenShave;
		// At least 40 pixels of the window stay on screen; on a 1920 screen x is held to 1900 or
		// less.
		int ylimit = screenHeight-screenShave;

		// Do some sanity checks
		if(x > xlimit) x = xlimit;
		if(y > ylimit) y = ylimit;
		if(width < screenShave) width = screenShave;
		// A window wider than the screen is made screen width and moved to the left edge.
		if(width > screenWidth) { width = screenWidth; x=0; }
		if(height > screenHeight) { height = screenHeight; y = 0; }
		// This must follow the x clamp: with x = 1900 on a 1920 screen the width shrinks to 20,
		// under the 40 minimum.
		if(x+width > screenWidth) width = screenWidth-x;
		if(height < screenShave) height = screenShave;
		// The height minimum is applied before this trim, so the trim wins, as with width.
		if(y+height > screenHeight) height = screenHeight-y;

		// Set it!
		frame.setLocation(x, y);
		frame.setSize(width, height);
	}
}
