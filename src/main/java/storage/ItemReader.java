package storage;

import org.w3c.dom.Element;

import fileio.FileHandler;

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
		// Callers must handle null for a file that is missing or can't be parsed.
		return new FileHandler().readElement(fileName);
	}
}
