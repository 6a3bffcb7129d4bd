package app.events;

import org.w3c.dom.Element;

/**
 * Published to make the outline tree select the element and scroll it into view.
 */
public class NodeChangedEvent {
	/**
	 * The element to select, kept as given rather than copied.
	 */
	private final Element element;

	public NodeChangedEvent(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}
}
