package com.aspose.words;

/**
 * Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
 * The main text of a section.
 */
public class Body extends Story {
	Body(Section section) {
		super(section);
	}
}
