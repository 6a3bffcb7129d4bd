package ui;

import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Default location and size for a window that fills the usable part of its screen, that is the
 * screen less task bars and docks.
 */
public final class WindowGeometry {

	private WindowGeometry() {
	}

	/**
	 * Top left corner of the usable area of the window's screen
	 */
	public static Point defaultLocation(Window window) {
		Rectangle bounds = usableBounds(window);
		return new Point(bounds.x, bounds.y);
	}

	/**
	 * Size of the usable area of the window's screen
	 */
	public static Dimension defaultSize(Window window) {
		Rectangle bounds = usableBounds(window);
		return new Dimension(bounds.width, bounds.height);
	}

	private static Rectangle usableBounds(Window window) {
		GraphicsConfiguration config = window.getGraphicsConfiguration();
		// A window with no graphics configuration yet takes the default screen's.
		if (config == null) {
			config = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
					.getDefaultConfiguration();
		}
		// A new Rectangle, so the edits below change only this copy.
		Rectangle bounds = new Rectangle(config.getBounds());
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(config);
		bounds.x += insets.left;
		bounds.y += insets.top;
		// Each edge loses its inset: a 1920 x 1080 screen with a 40 pixel bar at the bottom gives
		// 1920 x 1040 at 0, 0.
		bounds.width -= insets.left + insets.right;
		bounds.height -= insets.top + insets.bottom;
		return bounds;
	}
}
