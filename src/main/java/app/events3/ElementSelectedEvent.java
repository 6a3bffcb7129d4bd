/*
 * An ElementEvent subtype for selection; EventEditorPanel shows matching event elements.
 */
package app.events3;

import org.w3c.dom.Element;

public class ElementSelectedEvent extends ElementEvent {

	public ElementSelectedEvent(Element element) {
		super(element);
	}

}
