package storage;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import logging.Logger;
import xmlload.XmlDocumentLoader;

/**
 * Reads a story item saved by ElementFileHandler.
 */
public class ItemReader {

	public ItemReader() {
	}

	/**
	 * @return the item element (the root of the file), or null if the file cannot be read or
	 *         parsed
	 */
	public Element readItem(String fileName) {
		try {
			return new XmlDocumentLoader(fileName).getRootElement();
		} catch (SAXException ex) {
			Logger.logMessage("Cannot read item file '" + fileName + "': " + ex, Logger.ERROR);
			return null;
		}
	}
}
