package utils;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * Colours of the current look and feel, and conversion between colours and "RRGGBB" text.
 */
public final class CommonColorUtils {

	private CommonColorUtils() {
	}

	/** @return the text colour of the look and feel (labels), black if it has none */
	public static Color getUIForegroundColor() {
		// Standard Swing look and feel keys; a look and feel without them gives null.
		Color color = UIManager.getColor("Label.foreground");
		return (color == null) ? Color.BLACK : color;
	}

	/** @return the background colour of the look and feel (panels), white if it has none */
	public static Color getUIBackgroundColor() {
		Color color = UIManager.getColor("Panel.background");
		return (color == null) ? Color.WHITE : color;
	}

	/**
	 * @return six hex digits "RRGGBB" without a prefix (callers add "#" where needed); "000000"
	 *         for null
	 */
	public static String getHexColor(Color color) {
		if (color == null) {
			return "000000";
		}
		// Alpha is dropped and the hex digits are upper case: a half-transparent red gives
		// "FF0000".
		return String.format("%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * @param hexText text starting with six hex digits "RRGGBB" (a leading '#' is allowed, and
	 *                anything after the digits, e.g. the rest of a style, is ignored)
	 * @return the colour, or null when the text does not start with six hex digits
	 */
	public static Color getColor(String hexText) {
		if (hexText == null) {
			return null;
		}
		String text = hexText.trim();
		if (text.startsWith("#")) {
			text = text.substring(1);
		}
		// Only the first six characters are checked, so "FF0000;bold" gives red and "FFF" gives
		// null.
		if (text.length() < 6 || !text.substring(0, 6).matches("[0-9A-Fa-f]{6}")) {
			return null;
		}
		// Built without alpha, so the colour is fully opaque.
		return new Color(Integer.parseInt(text.substring(0, 6), 16));
	}
}
