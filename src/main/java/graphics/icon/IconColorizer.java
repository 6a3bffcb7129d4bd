package graphics.icon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Recolours icons. Icons that can take a colour draw the part to be coloured in the marker colour
 * MARKER_COLOR; colorize gives those pixels the new colour and keeps their transparency. Other pixels are
 * left as they are.
 */
public class IconColorizer {

	/**
	 * Marker colour of the pixels that take the new colour
	 */
	public static final Color MARKER_COLOR = new Color(0x40, 0x40, 0x40);

	public IconColorizer() {
	}

	/**
	 * Copy of the icon with its MARKER_COLOR pixels in the new colour
	 *
	 * @param icon     icon to copy
	 * @param newColor colour for the marker pixels
	 * @return the recoloured copy, a ColorizedIcon
	 */
	public Icon colorize(Icon icon, Color newColor) {
		// BufferedImage refuses sizes below 1, so an icon with no size gives a 1 by 1 transparent
		// image.
		int width = Math.max(1, icon.getIconWidth());
		int height = Math.max(1, icon.getIconHeight());
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			icon.paintIcon(null, g, 0, 0);
		} finally {
			// Released in finally so a failing paint does not leak the graphics.
			g.dispose();
		}

		// Only red, green and blue are compared; alpha is kept from each pixel.
		int marker = MARKER_COLOR.getRGB() & 0x00FFFFFF;
		int replacement = newColor.getRGB() & 0x00FFFFFF;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = image.getRGB(x, y);
				int alpha = pixel & 0xFF000000;
				// Fully transparent pixels are skipped. E.g. 0x80404040 keeps alpha 0x80 and takes
				// the new colour's red, green and blue.
				if (alpha != 0 && (pixel & 0x00FFFFFF) == marker) {
					image.setRGB(x, y, alpha | replacement);
				}
			}
		}
		return new ColorizedIcon(new ImageIcon(image));
	}
}
