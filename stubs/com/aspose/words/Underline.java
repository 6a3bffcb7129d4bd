// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * Underline codes: NONE, any other value is drawn as a single line.
 */
public final class Underline {
	public static final int NONE = 0;

	private Underline() {
	}
}
