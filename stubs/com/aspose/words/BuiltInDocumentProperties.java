// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.util.Date;

/**
 * The standard document properties written into the saved files.
 */
public class BuiltInDocumentProperties {
	String title = "";
	String author = "";
	Date createdTime = new Date();
	Date lastPrinted;

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public void setAuthor(String author) {
		this.author = author == null ? "" : author;
	}

	public void setCreatedTime(Date date) {
		this.createdTime = date;
	}

	public void setLastPrinted(Date date) {
		this.lastPrinted = date;
	}
}
