// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * A list that paragraphs can belong to; every template is drawn as a bulleted list.
 */
public class List {
	final int template;
	final int id;

	List(int template, int id) {
		this.template = template;
		this.id = id;
	}
}
