// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * Base of every part of the document model.
 */
public abstract class Node {
	/** The text of this node and its children, with Word's control characters. */
	public abstract String getText();

	/** The texts of the nodes one after another. */
	static String getText(Iterable<? extends Node> nodes) {
		StringBuilder sb = new StringBuilder();
		for (Node node : nodes) {
			sb.append(node.getText());
		}
		return sb.toString();
	}
}
