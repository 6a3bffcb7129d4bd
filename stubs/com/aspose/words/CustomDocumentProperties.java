// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Named custom properties of a document.
 */
public class CustomDocumentProperties {
	final LinkedHashMap<String, Object> values = new LinkedHashMap<>();

	/**
	 * Returns nothing here; Aspose returns the added DocumentProperty.
	 */
	public void add(String name, boolean value) {
		values.put(name, value);
	}

	public void add(String name, Date value) {
		values.put(name, value);
	}
}
