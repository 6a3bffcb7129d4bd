package app.tidy;

import org.w3c.dom.Element;

import app.events3.ElementEvent;

/**
 * Event published after the text of an element has been tidied
 *
 */
public class TidyDoneEvent extends ElementEvent{

	/**
	 * The element is passed through to ElementEvent unchanged.
	 */
	public TidyDoneEvent(Element element) {
		super(element);
	}

}
