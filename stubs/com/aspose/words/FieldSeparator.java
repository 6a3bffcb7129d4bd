// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * Separates a field's code from its result.
 */
public class FieldSeparator extends Node {
	@Override
	public String getText() {
		return "\u0014";
	}
}
