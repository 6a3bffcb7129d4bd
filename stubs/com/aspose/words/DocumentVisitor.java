// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * Callbacks of Document.accept, each returning a VisitorAction. Returning SKIP_THIS_NODE from a
 * start callback skips the node's children and its end callback.
 */
public abstract class DocumentVisitor {
	/**
	 * Unlike Aspose, this stub has no document, section, table or header/footer end callbacks.
	 */
	public int visitBodyStart(Body body) throws Exception {
		return VisitorAction.CONTINUE;
	}

	public int visitBodyEnd(Body body) throws Exception {
		return VisitorAction.CONTINUE;
	}

	public int visitHeaderFooterStart(HeaderFooter headerFooter) throws Exception {
		return VisitorAction.CONTINUE;
	}

	public int visitParagraphStart(Paragraph paragraph) throws Exception {
		return VisitorAction.CONTINUE;
	}

	public int visitParagraphEnd(Paragraph paragraph) throws Exception {
		return VisitorAction.CONTINUE;
	}

	public int visitRun(Run run) throws Exception {
		return VisitorAction.CONTINUE;
	}

	public int visitFieldStart(FieldStart fieldStart) throws Exception {
		return VisitorAction.CONTINUE;
	}

	public int visitFieldSeparator(FieldSeparator fieldSeparator) throws Exception {
		return VisitorAction.CONTINUE;
	}

	public int visitFieldEnd(FieldEnd fieldEnd) throws Exception {
		return VisitorAction.CONTINUE;
	}
}
