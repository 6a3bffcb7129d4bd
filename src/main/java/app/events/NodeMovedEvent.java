package app.events;

import org.w3c.dom.Element;

/**
 * Published when an element was moved or its shown values changed, so the outline tree redraws its node.
 */
public class NodeMovedEvent {
	/**
	 * The element whose tree node is redrawn after the move or change.
	 */
	private final Element element;

	public NodeMovedEvent(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}
}
