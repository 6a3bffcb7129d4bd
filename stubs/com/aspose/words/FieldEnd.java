// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * End of a field.
 */
public class FieldEnd extends Node {
	@Override
	public String getText() {
		return "\u0015";
	}
}
