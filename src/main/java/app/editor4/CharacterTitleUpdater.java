/*
 * Keeps a title and text for a character's birth or death in step with that character's element.
 * The object subscribes itself to ElementUpdatedEvent on construction; when an updated element
 * equals its character element, it rebuilds both strings from the character's current name and the
 * matching date.
 */
package app.editor4;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.characters.Character;
import app.events3.ElementUpdatedEvent;

/**
 * Update a character title with birth or death event
 * 
 *
 */
public class CharacterTitleUpdater implements EventSubscriber {
	private String title;
	private String text;
	private final Element characterElement;

	public CharacterTitleUpdater(String title, String text, Element characterElement) {
		this.title = title;
		this.text = text;
		this.characterElement = characterElement;
		subscribe();
	}
	private void subscribe() {
		EventBus.subscribe(ElementUpdatedEvent.class, this);
	}
	public String getTitle() {
		return title;
	}
	public String getText() {
		return text;
	}
	public Element getCharacterElement() {
		return characterElement;
	}
	@Override
	public void onEvent(Object event) {
		if (event instanceof ElementUpdatedEvent) {
			if (((ElementUpdatedEvent) event).getElement().equals(characterElement)) {
				Character character = new Character(characterElement);
				// The kind is read from the existing title, which must be non-null: a title
				// containing " born" with the leading space is checked first, then "died"; e.g.
				// "<name> born" becomes the current name plus " born", and the text appends the
				// formatted birth date. Any other title is left unchanged.
				if (title.toLowerCase().contains(" born")) { // update title and text
					title = character.getNameOr("") + " born";
					text = title + " " + character.getDateOfBirth().getFormattedDate();
				} 
				else if (title.toLowerCase().contains("died")) {
					title = character.getNameOr("") + " died";
					text = title + " " + character.getDateOfDeath().getFormattedDate();
				}
			}
		}		
	}	
	
	

}
