package app.events;

import org.w3c.dom.Element;

/**
 * Published after an element was added, so the outline tree expands its parent.
 */
public class NodeAddedEvent {
	/**
	 * The added element itself; the tree expands its parent, not this element.
	 */
	private final Element element;

	public NodeAddedEvent(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}
}
