package app.character;

import org.w3c.dom.Element;

/**
 * Published after a character was edited, so the character panel reloads its names and gender.
 */
public class ElementCarrier {
	private final Element element;

	/**
	 * The element itself is carried, not a copy.
	 */
	public ElementCarrier(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}
}
