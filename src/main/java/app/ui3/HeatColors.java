package app.ui3;

import java.awt.Color;

public class HeatColors {
	
	/**
	 * Map a value to a color running from white through yellow and orange to red
	 * 
	 * @param value    the value, where above 80 is red and 20 or below is white
	 * @return    the matching color
	 */
	protected static Color colorFor(int value) {
		Color result;
		
		if (value > 80) {
			result = Color.red;
		} else
		if (value > 60) {
			// Each band spans 20 values, so multiplying the offset by 5 gives a 0 to 100 weight,
			// e.g. 70 gives (70-60)*5 = 50, halfway between orange and red.
			result = blend(Color.orange, Color.red, (value - 60) * 5);
		} else
		if (value > 40) {
			result = blend(Color.yellow, Color.orange, (value - 40) * 5);
		} else
		if (value > 20) {
			result = blend(Color.white, Color.yellow, (value - 20) * 5);
		} else {
			result = Color.white;
		}
		return result;
	}
	
	/**
	 * Blend two colors to form a new color
	 * 
	 * @param color1    first color
	 * @param color2    second color
	 * @param weight    0 to 100, percentage weight to use on blending
	 * @return    the blended color
	 */
	private static Color blend(Color color1, Color color2, int weight) {
		
		// Weighted average per channel with integer division, e.g. weight 50 of 255 and 0 gives
		// 127.
		int r = (color1.getRed()*(100-weight) + color2.getRed()*weight)/100;
		int g = (color1.getGreen()*(100-weight) + color2.getGreen()*weight)/100;
		int b = (color1.getBlue()*(100-weight) + color2.getBlue()*weight)/100;
		
		// Clamping keeps out-of-range weights from throwing in the Color constructor, which
		// accepts only 0 to 255.
		if (r < 0) {
			r = 0;
		}
		if (g < 0) {
			g = 0;
		}
		if (b < 0) {
			b = 0;
		}
		Color result = new Color(Math.min(r, 255), 
				Math.min(g, 255),
				Math.min(b, 255));
		return result;
	}
}
