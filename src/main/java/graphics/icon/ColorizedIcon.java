package graphics.icon;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icon made by IconColorizer: a recoloured copy of another icon, held as an ImageIcon.
 */
public class ColorizedIcon implements Icon {

	private final ImageIcon imageIcon;

	/**
	 * The image icon is held as given.
	 */
	public ColorizedIcon(ImageIcon imageIcon) {
		this.imageIcon = imageIcon;
	}

	/**
	 * The recoloured picture
	 */
	public ImageIcon getImageIcon() {
		return imageIcon;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Everything is delegated to the held image, at the given position.
		imageIcon.paintIcon(c, g, x, y);
	}

	@Override
	public int getIconWidth() {
		return imageIcon.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		return imageIcon.getIconHeight();
	}
}
