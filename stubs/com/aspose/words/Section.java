// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * A section: page setup, body and up to six headers/footers (indexed by HeaderFooterType). A
 * section without a header or footer of some type shows the previous section's one.
 */
public class Section extends Node {
	final Document document;
	PageSetup pageSetup = new PageSetup();
	final Body body = new Body(this);
	final HeaderFooter[] headersFooters = new HeaderFooter[6];

	/** A new section holds one empty paragraph, ready for writing. */
	public Section(Document document) {
		this.document = document;
		// In this stub a new section already holds a body with one paragraph. In Aspose a new
		// Section has no children until a Body is appended.
		body.lastParagraph(document);
	}

	public PageSetup getPageSetup() {
		return pageSetup;
	}

	HeaderFooter headerFooter(int type, boolean create) {
		if (headersFooters[type] == null && create) {
			headersFooters[type] = new HeaderFooter(this, type);
		}
		return headersFooters[type];
	}

	/** The body text; a section holding one empty paragraph gives "\r". */
	@Override
	public String getText() {
		return body.getText();
	}
}
