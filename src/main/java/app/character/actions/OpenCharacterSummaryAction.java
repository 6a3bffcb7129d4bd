/*
 * Opens a HistoricalEventsDialog for the character currently held by the base class. Each run
 * wraps the latest selected element in a new Character.
 */
package app.character.actions;

import java.awt.event.ActionEvent;

import org.w3c.dom.Element;

import app.character.generator.HistoricalEventsDialog;
import app.characters.Character;
import utils.StoryXml;

@SuppressWarnings("serial")
public class OpenCharacterSummaryAction extends CharacterActionBase {

	public OpenCharacterSummaryAction(Element element) {
		super(element);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		assert StoryXml.isCharacter(getElement());
		Character character = new Character(getElement());
		HistoricalEventsDialog dialog = new HistoricalEventsDialog(character);
		dialog.setVisible(true);
	}
}
