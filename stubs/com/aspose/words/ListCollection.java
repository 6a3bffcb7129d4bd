// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.util.ArrayList;

/**
 * The lists of a document.
 */
public class ListCollection {
	final ArrayList<List> lists = new ArrayList<>();

	/** Adds a new list made from a list template (0 = default bullets). */
	public List add(int template) {
		List list = new List(template, lists.size() + 1);
		lists.add(list);
		return list;
	}
}
