package app.character.generator;

import app.characters.Character;
import character.CharacterBuilder;
import dialogs.DialogScreen;

/**
 * Writes a description of a character's appearance (height, build, features, clothes and the
 * like) from the appearance add-on data, for the character's gender and first name.
 */
public class DescriptionDialog extends GeneratedTextDialog {

    public DescriptionDialog(Character character) {
        super("Description of " + character.getNameOr(""), DialogScreen.GenerateCharacterText, character);
        // Called after the base constructor has made the text area, so the text is there when the
        // dialog is first shown.
        generate();
        hideCancelButton();
    }

    @Override
    protected String createText() throws Exception {
        CharacterBuilder builder = new CharacterBuilder();
        // The gender and first name are set before reset, as in AddonCharacterDialog.
        builder.setIcon(getCharacter().getGender());
        builder.setFirstName(getCharacter().getFirstName());
        builder.reset();
        return builder.getDescriptionSuffix().trim();
    }
}
