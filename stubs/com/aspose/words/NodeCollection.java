// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of nodes found in a document.
 */
public class NodeCollection implements Iterable<Node> {
	private final ArrayList<Node> nodes;

	NodeCollection(ArrayList<Node> nodes) {
		this.nodes = nodes;
	}

	@Override
	public Iterator<Node> iterator() {
		return nodes.iterator();
	}
}
