/*
 * Carries an element that EventEditorPanel adds as a new event when it receives this.
 */
package app.editor4;

import org.w3c.dom.Element;

public class ElementRequestEvent  {
	private Element element;

	public ElementRequestEvent(Element element) {
		super();
		this.element = element;
	}

	public Element getElement() {
		return element;
	}
}
