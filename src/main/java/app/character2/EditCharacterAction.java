package app.character2;

import app.characters.Character;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.w3c.dom.Element;

/**
 * Opens the icon editor dialog and applies the chosen background and
 * identifying colour to the character.
 */
public class EditCharacterAction extends AbstractAction {

	private final Element characterElement;

	public EditCharacterAction(Element characterElement) {
		this.characterElement = characterElement;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Character character = new Character(this.characterElement);
		IconEditorDialog dialog = new IconEditorDialog();
		dialog.setCharacter(characterElement);
		dialog.attachToHost();
		dialog.setVisible(true);
		// Changes apply only when isOkPressed returns true.
		if (dialog.isOkPressed()) {
			character.setBackgroundIndex(dialog.getBackgroundIndex());
			character.setIdentifyingColor(dialog.getIdentifyingColor());
		}
	}
}
