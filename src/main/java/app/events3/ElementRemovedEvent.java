/*
 * An ElementEvent subtype marking a removed element; it adds no state.
 */
package app.events3;

import org.w3c.dom.Element;

public class ElementRemovedEvent extends ElementEvent {

	public ElementRemovedEvent(Element element) {
		super(element);
	}

}
