// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * The list of the builder's current paragraph; new paragraphs keep it until it is set to null.
 */
public class ListFormat {
	private final DocumentBuilder builder;

	ListFormat(DocumentBuilder builder) {
		this.builder = builder;
	}

	public void setList(List list) {
		builder.getCurrentParagraph().list = list;
	}
}
