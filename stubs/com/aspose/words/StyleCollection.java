// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.util.ArrayList;

/**
 * The styles of a document, found by name (case is ignored, as Word does).
 */
public class StyleCollection {
	final ArrayList<Style> styles = new ArrayList<>();

	/** Returns null when there is no style of that name. */
	public Style get(String name) {
		for (Style style : styles) {
			// This lookup ignores case and gives null for any name not held. Aspose's lookup is
			// case sensitive and creates a built-in style that is asked for by English name but
			// not yet present.
			if (style.name.equalsIgnoreCase(name)) {
				return style;
			}
		}
		return null;
	}

	/**
	 * Adds a style that starts from the "Normal" font; built-in heading names start bold.
	 */
	public Style add(int type, String name) {
		Style normal = get("Normal");
		Font font = normal == null ? new Font() : normal.font.copy();
		Style style = new Style(type, name, font);
		if (name.matches("(?i)heading [1-9]")) {
			font.bold = true;
			font.size = Math.max(font.size, 18 - 2 * (name.charAt(name.length() - 1) - '0'));
		}
		styles.add(style);
		return style;
	}
}
