package app.events2;

import java.awt.Color;

/**
 * Published with the new background colour of the storyline editor.
 */
public class ColorHolder {
	/**
	 * Fixed at construction; publish a new holder for each colour change.
	 */
	private final Color color;

	public ColorHolder(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}
}
