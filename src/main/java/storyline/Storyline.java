package storyline;

import java.awt.Color;

import javax.swing.Icon;

import org.w3c.dom.Element;

import app.characters.Character;
import app.characters.Scene;
import app.tree.StoryTreeRenderer;
import app.ui.ImageUtils;
import app.xml.NodeName;

import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * A storyline follows one character, event, location or prop through the scenes that refer to
 * it. It wraps the element of that item; the selected flag and the colour are kept in the
 * element, so every Storyline made for the same element shows the same state.
 */
public class Storyline implements Comparable<Storyline> {
	/**
	 * Colour of an item that has no identifying colour.
	 */
	private static final Color DEFAULT_COLOR = Color.LIGHT_GRAY;

	private final Element element;

	public Storyline(Element element) {
		// The element is wrapped, not copied. Colour and selection setters write into it directly.
		this.element = element;
	}

	public Element getElement() {
		return element;
	}

	public long getId() {
		return StoryXml.getId(element);
	}

	/**
	 * The character name, or the title of any other item.
	 */
	public String getDescription() {
		return StoryXml.getTitle(element);
	}

	/**
	 * The identifying colour of the item, or light gray when it has none.
	 */
	public Color getColor() {
		Color result = XmlUtils.getColor(element, NodeName.identifyingColor.getNodeName());
		// Light gray stands in when the element has no identifying colour.
		return result == null ? DEFAULT_COLOR : result;
	}

	public void setColor(Color color) {
		XmlUtils.setColor(element, NodeName.identifyingColor.getNodeName(), color);
	}

	/**
	 * The icon of the item: a character shows its own icon, other items the icon of their type.
	 */
	public Icon getIcon(int size) {
		Icon result;
		if (StoryXml.isCharacter(element)) {
			// The Character icon takes the size as a string, e.g. "16".
			result = new Character(element).getIcon("" + size);
		} else {
			// The icon name is the type name followed by the size, e.g. size 16 appends "16".
			result = ImageUtils.getIcon(StoryTreeRenderer.getElementTypeName(element) + size);
		}
		return result;
	}

	public boolean isSelected() {
		// A missing selected flag reads as false.
		return XmlUtils.getBooleanValue(element, NodeName.selected.getNodeName(), false);
	}

	public void setSelected(boolean selected) {
		XmlUtils.setBoolean(element, NodeName.selected.getNodeName(), selected);
	}

	/**
	 * True when the scene refers to the item of this storyline.
	 */
	public boolean isInScene(Scene scene) {
		return scene.hasStoryline(this);
	}

	/**
	 * Orders storylines by description, ignoring case.
	 */
	@Override
	public int compareTo(Storyline other) {
		// Descriptions that differ only in case compare as 0, so a TreeSet or TreeMap keeps just
		// one of them.
		return getDescription().compareToIgnoreCase(other.getDescription());
	}

	@Override
	public String toString() {
		return getDescription();
	}
}
