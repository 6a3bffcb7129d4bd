// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * Header and footer kinds; each value is also the slot of the story in its Section.
 */
public final class HeaderFooterType {
	public static final int HEADER_EVEN = 0;
	public static final int HEADER_PRIMARY = 1;
	public static final int FOOTER_EVEN = 2;
	public static final int FOOTER_PRIMARY = 3;
	public static final int HEADER_FIRST = 4;
	public static final int FOOTER_FIRST = 5;

	private HeaderFooterType() {
	}
}
