// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

/**
 * The stand-in needs no licence, so setting one does nothing.
 */
public class License {
	/**
	 * Accepts any name; Aspose.Words throws when the licence cannot be found.
	 */
	public void setLicense(String licenseName) {
		// nothing to unlock
	}
}
