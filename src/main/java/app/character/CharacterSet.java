package app.character;

import org.w3c.dom.Element;

import app.characters.Character;
import app.characters.Item;
import app.characters.ItemList;
import app.document.element.SectionLabels;
import app.xml.NodeName;

import utils.RandomUtils;
import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * Item list that wraps the characters element and creates a Character for each child.
 */
public class CharacterSet extends ItemList {

	public CharacterSet(Element inXmlNode) {
		this.load(inXmlNode);
	}

	@Override
	public String getTypeName() {
		return SectionLabels.getCapitalCharacterText() + " Set";
	}

	@Override
	public String getListXmlName() {
		return NodeName.characters.getNodeName();
	}

	@Override
	public String getBlankLabel() {
		// This is also the element name of each new child in createNewItem.
		return NodeName.character.getNodeName();
	}

	@Override
	public Item createItem(Element inXmlNode) {
		return new Character(inXmlNode);
	}


	/**
	 * Appends a new character element with a fresh random id to the characters element and to
	 * this list.
	 */
	public Item createNewItem() {
		// The child is created under the characters element held by the list; appendItem then adds
		// it to this list.
		Element child = XmlUtils.createElement(element, getBlankLabel());
		StoryXml.checkElementNotNull(child);
		Character character = new Character(child);
		// The id is a random positive long.
		character.setId(RandomUtils.nextPositiveLong());
		appendItem(character);
		return character;
	}
}
