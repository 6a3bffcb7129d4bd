/*
 * ElementEvent that TidyTextAction publishes right after it rewrites an element's description
 * text.
 */
package app.tidy;

import org.w3c.dom.Element;

import app.events3.ElementEvent;

public class TidyBlock extends ElementEvent {

	public TidyBlock(Element element){
		super(element);
	}
}
