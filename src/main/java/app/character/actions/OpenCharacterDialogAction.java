/*
 * Opens a DescriptionDialog for the character currently held by the base class. It wraps that
 * element in a new Character on each run, so the dialog reflects the latest selection.
 */
package app.character.actions;

import java.awt.event.ActionEvent;

import org.w3c.dom.Element;

import app.character.generator.DescriptionDialog;
import app.characters.Character;
import utils.StoryXml;

@SuppressWarnings("serial")
public class OpenCharacterDialogAction extends CharacterActionBase {

	public OpenCharacterDialogAction(Element element) {
		super(element);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		assert StoryXml.isCharacter(getElement());
		Character character = new Character(getElement());
		DescriptionDialog dialog = new DescriptionDialog(character);
		dialog.setVisible(true);
	}
}
