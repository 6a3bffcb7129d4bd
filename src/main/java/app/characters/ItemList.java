package app.characters;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A list of items backed by one XML element. Each child element whose name is the blank label of
 * the list is wrapped into an item by createItem. Removing an item also takes its element out of
 * the XML, so the list and the document stay in step.
 */
public abstract class ItemList {
	/**
	 * The element holding the item elements; null when the story has no such section.
	 */
	protected Element element = null;
	protected List<Item> items = new ArrayList<Item>();

	/**
	 * Name of the list, for messages.
	 */
	public abstract String getTypeName();

	/**
	 * Node name of the element holding the list.
	 */
	public abstract String getListXmlName();

	/**
	 * Node name of each item element in the list.
	 */
	public abstract String getBlankLabel();

	/**
	 * Wraps one item element.
	 */
	public abstract Item createItem(Element element);

	/**
	 * Replaces the items with the children of the given element. A null element gives an empty
	 * list.
	 */
	public void load(Element element) {
		this.element = element;
		// A new list on every load, so a list got earlier from getItems no longer follows this
		// one.
		items = new ArrayList<Item>();
		if (element != null) {
			NodeList children = element.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child.getNodeType() == Node.ELEMENT_NODE
						&& child.getNodeName().equals(getBlankLabel())) {
					// Items are wrapped in document order, so index i matches the i-th item
					// element.
					items.add(createItem((Element) child));
				}
			}
		}
	}

	public Element getElement() {
		return element;
	}

	public int size() {
		return items.size();
	}

	/**
	 * The item at the index, typed as the caller needs it (e.g. a Chapter from a ChapterSet).
	 */
	@SuppressWarnings("unchecked")
	public <T extends Item> T getItem(int index) {
		// The cast is unchecked; asking for the wrong type fails with ClassCastException where the
		// result is assigned.
		return (T) items.get(index);
	}

	/**
	 * Same as getItem.
	 */
	public <T extends Item> T get(int index) {
		return getItem(index);
	}

	/**
	 * The live list of items.
	 */
	public List<Item> getItems() {
		// Changing this list directly does not touch the XML, unlike appendItem and removeItem.
		return items;
	}

	/**
	 * Adds the item to the end of the list. An item whose element is not yet under the list
	 * element is moved there.
	 */
	public void appendItem(Item item) {
		items.add(item);
		// With no list element, or an item without an element, the item is kept in memory only.
		if (element != null && item.getElement() != null
				&& item.getElement().getParentNode() != element) {
			element.appendChild(item.getElement());
		}
	}

	/**
	 * True when the list holds an item whose element equals the element of the given item (same
	 * node name, children and text).
	 */
	public boolean containsItem(Item item) {
		boolean result = false;
		for (Item listItem : items) {
			// Identity is tested first, so two null elements match; distinct but equal elements
			// also match.
			if (listItem.getElement() == item.getElement()
					|| (listItem.getElement() != null && listItem.getElement().isEqualNode(item.getElement()))) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Removes the item at the index from the list and its element from the XML.
	 */
	public void removeItem(int index) {
		// An invalid index throws before the XML is touched.
		Item item = items.remove(index);
		Element itemElement = item.getElement();
		// An element with no parent is already out of the document and is left as is.
		if (itemElement != null && itemElement.getParentNode() != null) {
			itemElement.getParentNode().removeChild(itemElement);
		}
	}

	@Override
	public String toString() {
		return getTypeName() + " (" + size() + ")";
	}
}
