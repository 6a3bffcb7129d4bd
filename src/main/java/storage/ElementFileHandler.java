package storage;

import java.io.IOException;

import org.w3c.dom.Element;

import xmlio.XmlFileWriter;

/**
 * Saves one story item (a chapter, character, ...) to its own XML file, so that it can be added
 * to a project again later (see ItemReader).
 */
public class ElementFileHandler {

	/**
	 * Holds no state. Every save makes a new writer.
	 */
	public ElementFileHandler() {
	}

	/**
	 * Writes the element as the root of the file (UTF-8, indented), replacing the file.
	 */
	public void saveElement(String fileName, Element element) throws IOException {
		// Write failures reach the caller as IOException.
		new XmlFileWriter().write(fileName, element);
	}
}
