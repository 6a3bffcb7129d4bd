/*
 * Base for element messages: requires a non-null element, and every construction, subclasses
 * included, also records that element in a static field readable through getCurrentElement.
 */
package app.events3;

import org.w3c.dom.Element;

import utils.Args;

public class ElementEvent {
	private static Element currentElement = null;
	private final Element element;

	public static Element getCurrentElement() {
		return currentElement;
	}

	public ElementEvent(Element element) {
		Args.checkArgument(element, "Cannot set ElementEvent to null");
		this.element = element;
		currentElement = element;
	}

	public Element getElement() {
		return element;
	}
}
