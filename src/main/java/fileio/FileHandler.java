package fileio;

import java.io.IOException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import logging.Logger;
import xmlio.XmlFileWriter;
import xmlload.XmlDocumentLoader;

/**
 * Reads and writes a small XML file holding one element, e.g. a summary template.
 */
public class FileHandler {

	public FileHandler() {
	}

	/**
	 * @return the root element of the file, or null if it cannot be read or parsed
	 */
	public Element readElement(String fileName) {
		// A parse failure is logged and gives null, so callers must check for null.
		try {
			return new XmlDocumentLoader(fileName).getRootElement();
		} catch (SAXException ex) {
			Logger.logMessage("Cannot read '" + fileName + "': " + ex, Logger.ERROR);
			return null;
		}
	}

	/**
	 * Writes the element as the root of the file (UTF-8, indented), replacing the file.
	 */
	public void writeElement(String fileName, Element element) throws IOException {
		// Errors from the writer pass to the caller.
		new XmlFileWriter().write(fileName, element);
	}
}
