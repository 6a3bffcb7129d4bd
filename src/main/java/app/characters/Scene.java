package app.characters;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import app.text.MarkupText;
import app.xml.NodeName;

import storyline.Storyline;

import text.TextUtils;

import ui.picker.ListPickerModel;

import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * Wraps a scene element of a chapter. Besides title and description a scene holds a conflict
 * element (start, middle and end, each 0 to 99) and a summary element whose lists refer to the
 * characters, events, locations and props of the scene by id; those references are the
 * storylines of the scene.
 */
public class Scene extends ac.item.Item implements Item {
	private static final String CONFLICT = "conflict";

	/**
	 * The element gets an id if it has none.
	 */
	public Scene(Element inElement) {
		this.element = inElement;
		assignIdFrom(inElement);
	}

	@Override
	public String getTypeName() {
		return NodeName.scene.getNodeName();
	}

	@Override
	public String getListXmlName() {
		return NodeName.scene.getNodeName();
	}

	/**
	 * @return the position of this scene among the scene elements of its chapter, starting at 0
	 */
	public int getIndex() {
		return indexAmongSiblings(element);
	}

	/**
	 * @return the description without markup
	 */
	public String getText() {
		return MarkupText.stripMarkup(getDescription());
	}

	/**
	 * @return the number of words in the scene text
	 */
	public int getSettingWordCount() {
		return TextUtils.getWordCount(getText());
	}

	/**
	 * @return the description of the summary element, or an empty string when there is none
	 */
	public String getSummary() {
		return summaryText(element);
	}

	public int getStartConflict() {
		return getConflict("start");
	}

	public int getMiddleConflict() {
		return getConflict("middle");
	}

	public int getEndConflict() {
		return getConflict("end");
	}

	private int getConflict(String part) {
		int result = 0;
		// With no conflict element, start, middle and end all read as 0.
		Element conflict = XmlUtils.getFirstChild(element, CONFLICT);
		if (conflict != null) {
			result = XmlUtils.getInt(conflict, part);
		}
		return result;
	}

	/**
	 * True when the title or the description has non-whitespace text.
	 */
	public boolean hasContent() {
		return getTitle().trim().length() > 0 || getDescription().trim().length() > 0;
	}

	public boolean isSelected() {
		// A missing selected value reads as false.
		return XmlUtils.getBooleanValue(element, NodeName.selected.getNodeName(), false);
	}

	public void setSelected(boolean selected) {
		XmlUtils.setBoolean(element, NodeName.selected.getNodeName(), selected);
	}

	/**
	 * True when the summary of this scene refers to the item of the storyline.
	 */
	public boolean hasStoryline(Storyline storyline) {
		boolean result = false;
		String listName = listNameFor(storyline.getElement());
		Element summary = XmlUtils.getFirstChild(element, NodeName.summary.getNodeName());
		// An item of no known kind, or a scene without a summary, never has the storyline.
		if (listName != null && summary != null) {
			Element list = XmlUtils.getFirstChild(summary, listName);
			Element items = list == null ? null : XmlUtils.getFirstChild(list, NodeName.items.getNodeName());
			if (items != null) {
				List<Element> references = XmlUtils.getChildren(items, NodeName.item.getNodeName());
				for (Element reference : references) {
					// The reference matches when its summaryRef value equals the id of the
					// storyline.
					if (XmlUtils.getLong(reference, NodeName.summaryRef.getNodeName()) == storyline.getId()) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Adds a reference to the item of the storyline to the summary of this scene; a reference that
	 * is already there is not added again.
	 */
	public void addStoryline(Storyline storyline) {
		String listName = listNameFor(storyline.getElement());
		if (listName != null) {
			ListPickerModel model = new ListPickerModel();
			// A missing summary element is created, so adding a storyline can change the document
			// even if the reference exists.
			model.setElement(XmlUtils.createElementIfMissing(element, NodeName.summary.getNodeName()));
			model.setTag(listName);
			model.addItem(storyline.getId());
		}
	}

	/**
	 * The summary list that holds references to items like the given one, or null for items that
	 * have no list.
	 */
	private static String listNameFor(Element item) {
		String result = null;
		// Checks run in this order and the first match wins.
		if (StoryXml.isCharacter(item)) {
			result = NodeName.characterList.getNodeName();
		} else if (StoryXml.isEvent(item)) {
			result = NodeName.eventList.getNodeName();
		} else if (StoryXml.isLocation(item)) {
			result = NodeName.locationList.getNodeName();
		} else if (StoryXml.isProp(item)) {
			result = NodeName.propList.getNodeName();
		}
		return result;
	}

	/**
	 * Description of the summary child of a chapter or scene element.
	 */
	static String summaryText(Element parent) {
		String result = "";
		Element summary = XmlUtils.getFirstChild(parent, NodeName.summary.getNodeName());
		if (summary != null) {
			result = XmlUtils.getChildText(summary, NodeName.description.getNodeName());
		}
		// A null from getChildText is turned into an empty string, so callers never get null.
		return result == null ? "" : result;
	}

	/**
	 * Position of the element among the preceding siblings with the same node name.
	 */
	static int indexAmongSiblings(Element element) {
		int result = 0;
		// Walks every previous sibling, e.g. siblings title, scene, scene before this one give
		// index 2.
		Node sibling = element.getPreviousSibling();
		while (sibling != null) {
			if (sibling.getNodeType() == Node.ELEMENT_NODE
					&& sibling.getNodeName().equals(element.getNodeName())) {
				result++;
			}
			sibling = sibling.getPreviousSibling();
		}
		return result;
	}

	@Override
	public String toString() {
		return getTitle();
	}
}
