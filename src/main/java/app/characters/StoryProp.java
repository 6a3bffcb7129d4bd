package app.characters;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.xml.NodeName;

/**
 * A prop which exists in the story.
 */
public final class StoryProp extends ac.item.Item implements Item {

	/**
	 * Create a prop holder with the data from element.
	 *  
	 * @param element element continaig prop data;
	 * 			element cannot be null
	 */
	public StoryProp(final Element element) {
		load(element);
	}

	/**
	 * Load story prop data into this Prop object.  Data is held as XML
	 * elements in the story prop XML node.
	 *  
	 * @param element relevant prop XML node; cannot be null
	 */
	public void load(final Element element) {
		// The element is kept so later setters write back into the same XML node.
		this.element = element;
		setTitle(XmlUtils.getSingleLineText(this.element,
				NodeName.title.getNodeName()));
		setDescription(XmlUtils.getChildText(this.element,
				NodeName.description.getNodeName()));
		// The id is read from the element after the fields are loaded.
		assignIdFrom(element);
	}


	@Override
	public String getTypeName() {
		return NodeName.prop.getNodeName();
	}

	@Override
	public String getListXmlName() {
		return NodeName.prop.getNodeName();
	}

	/**
	 * @return true if form holds data
	 */
	public boolean isEdited() {
		boolean edited = false;
		// Assumes the title and description are non-null; an empty title falls through to the
		// description check.
		if (getTitle().trim().length() > 0) {
			edited = true;
		} else if (getDescription().trim().length() > 0) {
			edited = true;
		}
		return edited;
	}

}
