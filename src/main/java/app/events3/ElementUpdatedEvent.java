/*
 * An ElementEvent subtype; CharacterTitleUpdater rebuilds its strings when the element matches.
 */
package app.events3;

import org.w3c.dom.Element;

public class ElementUpdatedEvent extends ElementEvent {

	public ElementUpdatedEvent(Element element) {
		super(element);
	}

}
