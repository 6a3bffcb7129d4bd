package app.editor4;

import org.w3c.dom.Element;

/**
 * Published when the characters of an event are changed in the {@link CharacterPanel}
 * 
 *
 */
public class CharactersChangedEvent {
	private final Element element;

	public CharactersChangedEvent(Element element) {
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	
}
