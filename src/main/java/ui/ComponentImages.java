package ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * Pictures of Swing components, painted off screen, so parts that are scrolled out of view are
 * included.
 */
public final class ComponentImages {

	private ComponentImages() {
	}

	/**
	 * Picture of the whole component at its current size
	 */
	public static BufferedImage captureComponent(JComponent component) {
		// A 0 x 0 component, for example one not yet laid out, gives a 1 x 1 transparent picture.
		return captureRegion(component, new Rectangle(0, 0, component.getWidth(), component.getHeight()));
	}

	/**
	 * Picture of a region of the component, given in the component's coordinates
	 */
	public static BufferedImage captureRegion(JComponent component, Rectangle region) {
		// An empty region still gives a 1 x 1 picture, since a BufferedImage cannot be empty.
		BufferedImage image = new BufferedImage(Math.max(1, region.width), Math.max(1, region.height),
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			// Moving the origin by -x, -y puts the region's top left corner at 0, 0 of the
			// picture.
			g.translate(-region.x, -region.y);
			component.paint(g);
		} finally {
			// Disposed even when paint throws.
			g.dispose();
		}
		return image;
	}
}
