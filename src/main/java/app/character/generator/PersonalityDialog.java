package app.character.generator;

import app.characters.Character;
import character.PersonalityTextWriter;
import dialogs.DialogScreen;

/**
 * Writes a description of a character's personality from a personality add-on file chosen at
 * random, for the character's gender and name.
 */
public class PersonalityDialog extends GeneratedTextDialog {

    public PersonalityDialog(Character character) {
        super("Personality of " + character.getNameOr(""), DialogScreen.GeneratePersonalityText, character);
        // The text is generated once, during construction; createText reads only the character
        // handed to the superclass.
        generate();
        hideCancelButton();
    }

    @Override
    protected String createText() {
        PersonalityTextWriter writer = new PersonalityTextWriter();
        writer.setIcon(getCharacter().getGender());
        // When the character has no name, the first name is used instead.
        writer.setName(getCharacter().getNameOr(getCharacter().getFirstName()));
        return writer.getDisplayName().trim();
    }
}
