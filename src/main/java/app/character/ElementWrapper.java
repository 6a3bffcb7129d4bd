package app.character;

import org.w3c.dom.Element;

/**
 * Published with a character element that was added to the characters, so the character panel
 * lists and selects it.
 */
public class ElementWrapper {
	private final Element element;

	/**
	 * The element itself is carried, not a copy.
	 */
	public ElementWrapper(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}
}
