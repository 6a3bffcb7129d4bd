// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.awt.Color;
import java.util.Objects;

/**
 * Character formatting of a run, a style or the builder's cursor. Sizes are in points; a colour
 * with alpha 0 means "automatic".
 */
public class Font {
	static final Color AUTO = new Color(0, 0, 0, 0);

	String name = "Times New Roman";
	double size = 12;
	boolean bold;
	boolean italic;
	boolean strike;
	boolean subscript;
	boolean superscript;
	int underline = Underline.NONE;
	Color color = AUTO;
	Color highlight = AUTO;
	String styleName = "Default Paragraph Font";

	Font copy() {
		Font f = new Font();
		f.name = name;
		f.size = size;
		f.bold = bold;
		f.italic = italic;
		f.strike = strike;
		f.subscript = subscript;
		f.superscript = superscript;
		f.underline = underline;
		f.color = color;
		f.highlight = highlight;
		f.styleName = styleName;
		return f;
	}

	boolean sameAs(Font f) {
		return f != null && name.equals(f.name) && size == f.size && bold == f.bold && italic == f.italic
				&& strike == f.strike && subscript == f.subscript && superscript == f.superscript
				&& underline == f.underline && color.equals(f.color) && highlight.equals(f.highlight)
				&& Objects.equals(styleName, f.styleName);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public double getSize() {
		return size;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public boolean getBold() {
		return bold;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public boolean getItalic() {
		return italic;
	}

	public void setUnderline(int underline) {
		this.underline = underline;
	}

	public int getUnderline() {
		return underline;
	}

	public boolean getStrikeThrough() {
		return strike;
	}

	public boolean getSubscript() {
		return subscript;
	}

	public boolean getSuperscript() {
		return superscript;
	}

	public void setColor(Color color) {
		this.color = color == null ? AUTO : color;
	}

	public Color getColor() {
		return color;
	}

	public Color getHighlightColor() {
		return highlight;
	}

	public String getStyleName() {
		return styleName;
	}
}
