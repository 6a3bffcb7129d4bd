// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Options for HTML and EPUB output. Save formats: 50 HTML, 52 EPUB. Split criteria: 0 none,
 * 8 heading paragraphs (levels 1 and 2). CSS types: 0 inline, 1 embedded, 2 external file.
 */
public class HtmlSaveOptions {
	int saveFormat = 50;
	Charset encoding = StandardCharsets.UTF_8;
	boolean prettyFormat;
	boolean exportDocumentProperties;
	boolean highQualityRendering;
	int splitCriteria;
	String cssFileName = "";
	int cssType;
	/**
	 * Kept but not called: the stand-in saves HTML as one file and EPUB parts inside the book,
	 * so no part is saved on its own.
	 */
	IDocumentPartSavingCallback partSavingCallback;

	public void setSaveFormat(int format) {
		saveFormat = format;
	}

	public void setEncoding(Charset charset) {
		encoding = charset;
	}

	public void setPrettyFormat(boolean value) {
		prettyFormat = value;
	}

	public void setExportDocumentProperties(boolean value) {
		exportDocumentProperties = value;
	}

	public void setUseHighQualityRendering(boolean value) {
		highQualityRendering = value;
	}

	public void setDocumentSplitCriteria(int criteria) {
		splitCriteria = criteria;
	}

	public void setCssStyleSheetFileName(String name) {
		cssFileName = name == null ? "" : name;
	}

	public void setCssStyleSheetType(int type) {
		cssType = type;
	}

	public void setDocumentPartSavingCallback(IDocumentPartSavingCallback callback) {
		partSavingCallback = callback;
	}
}
