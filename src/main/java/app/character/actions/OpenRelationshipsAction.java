/*
 * Opens a PersonalityDialog for the character currently held by the base class. It builds a new
 * Character from the latest selected element on each run, so the dialog always reflects the
 * current selection.
 */
package app.character.actions;

import java.awt.event.ActionEvent;

import org.w3c.dom.Element;

import app.character.generator.PersonalityDialog;
import app.characters.Character;
import utils.StoryXml;

@SuppressWarnings("serial")
public class OpenRelationshipsAction extends CharacterActionBase {

    public OpenRelationshipsAction(Element element) {
        super(element);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        assert StoryXml.isCharacter(getElement());
        Character character = new Character(getElement());
        PersonalityDialog dialog = new PersonalityDialog(character);
        dialog.setVisible(true);
    }
}
