// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * Called for each part when a document is saved split into parts.
 */
public interface IDocumentPartSavingCallback {
	void documentPartSaving(DocumentPartSavingArgs args) throws Exception;
}
