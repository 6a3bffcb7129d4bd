// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * Page size, margins, header options and page numbering of a section, in points. A new section
 * is Letter sized with Word's default margins and starts on a new page.
 */
public class PageSetup {
	double pageWidth = 612;
	double pageHeight = 792;
	double leftMargin = 90;
	double rightMargin = 90;
	double topMargin = 72;
	double bottomMargin = 72;
	double headerDistance = 36;
	double footerDistance = 36;
	boolean differentFirstPage;
	boolean oddAndEvenPages;
	boolean restartPageNumbering;
	int pageStartingNumber = 1;
	/** True when the section goes on from the previous one without a page break. */
	boolean continuous;

	PageSetup copy() {
		PageSetup p = new PageSetup();
		p.pageWidth = pageWidth;
		p.pageHeight = pageHeight;
		p.leftMargin = leftMargin;
		p.rightMargin = rightMargin;
		p.topMargin = topMargin;
		p.bottomMargin = bottomMargin;
		p.headerDistance = headerDistance;
		p.footerDistance = footerDistance;
		p.differentFirstPage = differentFirstPage;
		p.oddAndEvenPages = oddAndEvenPages;
		return p;
	}

	public void setDifferentFirstPageHeaderFooter(boolean value) {
		differentFirstPage = value;
	}

	public void setOddAndEvenPagesHeaderFooter(boolean value) {
		oddAndEvenPages = value;
	}

	public boolean getRestartPageNumbering() {
		return restartPageNumbering;
	}

	public void setRestartPageNumbering(boolean value) {
		restartPageNumbering = value;
	}

	public void setPageStartingNumber(int value) {
		pageStartingNumber = value;
	}

	public double getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(double value) {
		pageWidth = value;
	}

	public double getPageHeight() {
		return pageHeight;
	}

	public void setPageHeight(double value) {
		pageHeight = value;
	}

	public double getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(double value) {
		leftMargin = value;
	}

	public double getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(double value) {
		rightMargin = value;
	}

	public double getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(double value) {
		topMargin = value;
	}

	public double getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(double value) {
		bottomMargin = value;
	}
}
