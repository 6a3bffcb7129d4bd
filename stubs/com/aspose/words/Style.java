// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * A named paragraph style: the font and paragraph format its paragraphs start from.
 */
public class Style {
	final String name;
	final int type;
	final Font font;
	final ParagraphFormat format = new ParagraphFormat();

	Style(int type, String name, Font font) {
		this.type = type;
		this.name = name;
		this.font = font;
	}

	public Font getFont() {
		return font;
	}

	public ParagraphFormat getParagraphFormat() {
		return format;
	}
}
