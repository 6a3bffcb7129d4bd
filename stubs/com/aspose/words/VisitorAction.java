// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * What a DocumentVisitor callback asks the walk to do next.
 */
public final class VisitorAction {
	public static final int CONTINUE = 0;
	public static final int SKIP_THIS_NODE = 1;

	private VisitorAction() {
	}
}
