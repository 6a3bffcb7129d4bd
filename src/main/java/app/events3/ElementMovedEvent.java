/*
 * An ElementEvent subtype marking a moved element; it adds no state.
 */
package app.events3;

import org.w3c.dom.Element;

public class ElementMovedEvent extends ElementEvent {

	public ElementMovedEvent(Element element) {
		super(element);
	}

}
