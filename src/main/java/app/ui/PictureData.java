/*
 * Pairs an image file name with a DOM element, and both can be replaced later through the setters.
 */
package app.ui;

import org.w3c.dom.Element;

public final class PictureData {
	private String fileName = null;
	private Element element;

	public PictureData(String fileName, Element element) {
		// A null element only prints a warning, so construction still goes on and stores null.
		if (element == null) {
			System.out.println("Cannot set null Element!!!!");
		}
		setFileName(fileName);
		setElement(element);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Element getElement() {
		return element;
	}

	public void setElement(Element element) {
		this.element = element;
	}

}
