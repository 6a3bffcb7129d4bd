// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * A header or footer of a section; its type is a HeaderFooterType value.
 */
public class HeaderFooter extends Story {
	final int type;

	HeaderFooter(Section section, int type) {
		super(section);
		this.type = type;
	}

	boolean isHeader() {
		return type == HeaderFooterType.HEADER_EVEN || type == HeaderFooterType.HEADER_PRIMARY
				|| type == HeaderFooterType.HEADER_FIRST;
	}
}
