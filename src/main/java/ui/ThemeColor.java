package ui;

import java.awt.Color;

/**
 * An enumeration of commonly used Application theme colors.
 */
public enum ThemeColor
{
	CaretColor(Color.BLACK),
	ForegroundColor(Color.BLACK),
	BackgroundColor(Color.WHITE),
	/**
	 * Shared instances are mutable through setColor, so a change here affects every user of the
	 * enum.
	 */
	SelectionColor(new Color(137, 148, 255)),
	VeryLight(new Color(240, 240, 255)),
	Light(new Color(220, 220, 255)),
	Medium(new Color(200, 200, 255)),
	Dark(new Color(150, 150, 255));

	// The actual Color reference
	private Color color = null;

	/**
	 * Constructor
	 * @param aColor
	 */
	ThemeColor(Color aColor)
	{
		// The color is fixed only at creation; setColor can replace it later.
		setColor(aColor);
	}

	/**
	 * Color getter
	 * @return the color
	 */
	public Color getColor()
	{
		return color;
	}

	/**
	 * Color setter
	 * @param aColor the color to set
	 */
	public void setColor(Color aColor)
	{
		this.color = aColor;
	} 
}
