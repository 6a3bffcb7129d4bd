package storyline.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Base of the cards on the storyline canvas: an opaque panel with a thin border whose background
 * is the identifying colour of what it shows.
 */
public class StorylineBase extends JPanel {

	public StorylineBase() {
		// Opaque, so the background colour is actually painted.
		setOpaque(true);
		// A dark gray line border separates cards that have the same colour.
		setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
	}

	/**
	 * Colour the card; a null colour leaves the look-and-feel background.
	 */
	public void setBackgroundColor(Color color) {
		if (color != null) {
			setBackground(color);
		}
	}
}
