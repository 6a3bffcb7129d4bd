package com.aspose.words;

/**
 * Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
 * Base of every part of the document model.
 */
public abstract class Node {
	/** The text of this node and its children, with Word's control characters. */
	public abstract String getText();
}
