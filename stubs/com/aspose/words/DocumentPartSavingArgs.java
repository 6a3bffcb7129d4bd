// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.io.OutputStream;

/**
 * The part being saved: its file name and, if a callback gives one, the stream it goes to.
 */
public class DocumentPartSavingArgs {
	/**
	 * Both are fixed at construction here; in Aspose a callback can set them.
	 */
	private final String fileName;
	private final OutputStream stream;

	DocumentPartSavingArgs(String fileName, OutputStream stream) {
		this.fileName = fileName;
		this.stream = stream;
	}

	public OutputStream getDocumentPartStream() {
		return stream;
	}

	public String getDocumentPartFileName() {
		return fileName;
	}
}
