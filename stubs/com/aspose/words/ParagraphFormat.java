// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * Paragraph formatting. Spacing is in points. Line spacing rules: 0 at least, 1 exactly,
 * 2 multiple (12 points = single line).
 */
public class ParagraphFormat {
	int alignment = ParagraphAlignment.LEFT;
	Style style;
	boolean keepWithNext;
	boolean spaceBeforeAuto;
	boolean spaceAfterAuto;
	boolean noSpaceBetweenSameStyle;
	double spaceBefore;
	double spaceAfter;
	double leftIndent;
	/** Null when the paragraph takes its line spacing from its style. */
	Integer lineSpacingRule;
	double lineSpacing = 12;
	/** The builder whose cursor this format belongs to: a style change there resets its font. */
	DocumentBuilder builder;

	ParagraphFormat copy() {
		ParagraphFormat f = new ParagraphFormat();
		f.alignment = alignment;
		f.style = style;
		f.keepWithNext = keepWithNext;
		f.spaceBeforeAuto = spaceBeforeAuto;
		f.spaceAfterAuto = spaceAfterAuto;
		f.noSpaceBetweenSameStyle = noSpaceBetweenSameStyle;
		f.spaceBefore = spaceBefore;
		f.spaceAfter = spaceAfter;
		f.leftIndent = leftIndent;
		f.lineSpacingRule = lineSpacingRule;
		f.lineSpacing = lineSpacing;
		f.builder = builder;
		return f;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	public int getAlignment() {
		return alignment;
	}

	/** True for the built-in heading styles "Heading 1" to "Heading 9". */
	public boolean isHeading() {
		return headingLevel() > 0;
	}

	int headingLevel() {
		String name = style == null ? "" : style.name;
		if (name.matches("(?i)heading [1-9]")) {
			return name.charAt(name.length() - 1) - '0';
		}
		return 0;
	}

	public void setKeepWithNext(boolean keepWithNext) {
		this.keepWithNext = keepWithNext;
	}

	public void setStyle(Style style) {
		this.style = style;
		if (builder != null && style != null) {
			builder.styleChanged(style);
		}
	}

	public void setSpaceAfterAuto(boolean value) {
		spaceAfterAuto = value;
	}

	public void setSpaceBeforeAuto(boolean value) {
		spaceBeforeAuto = value;
	}

	public void setSpaceAfter(double value) {
		spaceAfter = value;
	}

	public void setSpaceBefore(double value) {
		spaceBefore = value;
	}

	public void setNoSpaceBetweenParagraphsOfSameStyle(boolean value) {
		noSpaceBetweenSameStyle = value;
	}

	public void setLineSpacingRule(int rule) {
		lineSpacingRule = rule;
	}

	public void setLineSpacing(double spacing) {
		if (lineSpacingRule == null) {
			lineSpacingRule = 2;
		}
		lineSpacing = spacing;
	}

	/** The rule in force: the paragraph's own, else its style's, else single spacing. */
	int effectiveRule() {
		if (lineSpacingRule != null) {
			return lineSpacingRule;
		}
		return style != null && style.format.lineSpacingRule != null ? style.format.lineSpacingRule : 2;
	}

	double effectiveSpacing() {
		if (lineSpacingRule != null) {
			return lineSpacing;
		}
		return style != null && style.format.lineSpacingRule != null ? style.format.lineSpacing : 12;
	}
}
