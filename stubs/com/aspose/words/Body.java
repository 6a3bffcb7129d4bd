// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * The main text of a section.
 */
public class Body extends Story {
	Body(Section section) {
		super(section);
	}
}
