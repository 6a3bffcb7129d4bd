/*
 * Publishes ElementSelectedEvent only for a non-null element that is attached to a parent node.
 */
package app.events3;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

public class ElementEventPublisher {

	public static void publishElementSelected(Element element) {
		if (element != null && element.getParentNode() != null) {
			EventBus.publish(new ElementSelectedEvent(element));
		}
	}

}
