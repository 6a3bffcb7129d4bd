package editing;

import org.w3c.dom.Element;

/**
 * Published with the element an editor shows whenever its tabs become visible.
 */
public class ElementDisplayEvent {
	private final Element element;

	/**
	 * The element is stored as given; nothing here checks it for null.
	 */
	public ElementDisplayEvent(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}
}
