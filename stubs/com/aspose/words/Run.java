// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * A piece of text with one formatting.
 */
public class Run extends Node {
	String text;
	final Font font;

	Run(String text, Font font) {
		this.text = text;
		this.font = font;
	}

	@Override
	public String getText() {
		return text;
	}

	public Font getFont() {
		return font;
	}
}
