// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * Start of a field; the runs up to the FieldSeparator hold the field code.
 */
public class FieldStart extends Node {
	@Override
	public String getText() {
		return "\u0013";
	}
}
