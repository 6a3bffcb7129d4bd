/*
 * An ElementEvent subtype for a changed element; EventEditorPanel redisplays a matching event.
 */
package app.events3;

import org.w3c.dom.Element;

public class ElementChangedEvent extends ElementEvent {

	public ElementChangedEvent(Element element) {
		super(element);
	}

}
