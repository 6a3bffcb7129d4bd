package app.export.numbering;

import com.aspose.words.PageSetup;

import app.export.format.WordDocumentBuilder;

/**
 * Numbers the pages of a built document by section: the first section starts at page 1 unless
 * it sets its own start; each later section restarts where the writers told it to and otherwise
 * carries on from the section before it. Empty sections should be removed first, so that they
 * take no page numbers.
 */
public class NumberingWriter {

	public void numberSections(WordDocumentBuilder builder) {
		// A document with no sections is left unchanged.
		if (builder.getDocument().getSections().getCount() > 0) {
			PageSetup first = builder.getDocument().getSections().get(0).getPageSetup();
			// Only the first section is changed here, and only when it sets no start of its own.
			if (!first.getRestartPageNumbering()) {
				first.setRestartPageNumbering(true);
				first.setPageStartingNumber(1);
			}
		}
	}
}
