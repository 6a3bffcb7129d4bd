/*
 * Wraps one DOM element that is fixed at construction and only exposed through a getter.
 */
package app.ui;

import org.w3c.dom.Element;

public class ElementHolder {
	private final Element element;

	public ElementHolder(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}
}
