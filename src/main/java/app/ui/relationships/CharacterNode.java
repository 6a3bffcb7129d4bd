/*
 * Wraps a Character as a graph vertex element, labelling the vertex with the character's name, or
 * an empty string.
 */
package app.ui.relationships;

import app.characters.Character;

public class CharacterNode {

	private Character character;

	public CharacterNode(Character character) {
		this.character = character;
	}

	public Character getCharacter() {
		return character;
	}
	
	@Override
	public String toString() {
		return character.getNameOrEmpty();
	}

}
