// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * Paragraph alignment codes, with the values Aspose uses.
 */
public final class ParagraphAlignment {
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;
	public static final int JUSTIFY = 3;

	private ParagraphAlignment() {
	}
}
