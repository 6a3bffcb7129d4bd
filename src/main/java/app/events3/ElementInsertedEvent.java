/*
 * An ElementEvent subtype marking an inserted element; it adds no state.
 */
package app.events3;

import org.w3c.dom.Element;

public class ElementInsertedEvent extends ElementEvent {

	public ElementInsertedEvent(Element element) {
		super(element);
	}

}
