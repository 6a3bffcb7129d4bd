/*
 * Holds one element fixed at construction, rejecting null through Args.checkForNull before storing
 * it.
 */
package app.events3;

import org.w3c.dom.Element;

import utils.Args;

public class ElementHolder {

	private final Element element;
	
	public ElementHolder(Element element) {
		Args.checkForNull(element, "Element is null");
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

}
