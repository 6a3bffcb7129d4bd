/*
 * Base for actions that work on the currently selected character. It starts with the element
 * passed to its constructor and subscribes to ElementSelectedEvent on the EventBus. Each event
 * whose element is a character replaces the stored element, so a subclass reading getElement at
 * run time gets the latest selection.
 */
package app.character.actions;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.events3.ElementSelectedEvent;
import utils.StoryXml;

@SuppressWarnings("serial")
public abstract class CharacterActionBase extends AbstractAction implements EventSubscriber {

	private Element element;

	public CharacterActionBase(Element element) {
		// The assert only runs when assertions are enabled.
		assert element != null;
		this.element = element;
		subscribeToEvents();
	}

	private void subscribeToEvents() {
		EventBus.subscribe(ElementSelectedEvent.class, this);
	}

	// Follows the selected element when it is a character
	public void onEvent(Object event) {
		if(event instanceof ElementSelectedEvent) {
			Element el = ((ElementSelectedEvent) event).getElement();
			if(StoryXml.isCharacter(el)) {
				setElement(el);
			}
		}
	}

	private void setElement(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}
}
