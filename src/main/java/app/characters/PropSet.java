package app.characters;

import org.w3c.dom.Element;

import utils.RandomUtils;

import utils.StoryXml;

import xmlutils.XmlUtils;

import app.document.element.SectionLabels;
import app.xml.NodeName;

/**
 * The set of props in a story.
 */
public class PropSet extends ItemList {

	/**
	 * Create a new prop set from the DOM Element.  The XML node
	 * for this list is: NodeName.props.getNodeName().
	 * 
	 * @param element XML data node holding set
	 */
	public PropSet(final Element element) {
		load(element);
	}

	@Override
	public String getTypeName() {
		return SectionLabels.getCapitalPropText() + " Set";
	}
 
	@Override
	public String getListXmlName() {
		return NodeName.props.getNodeName();
	}

	@Override
	public String getBlankLabel() {
		return NodeName.prop.getNodeName();
	}
	
	@Override
	public Item createItem(final Element element) {
		return new StoryProp(element);
	}
	
	
	/**
	 * Create a new Child in the XML linked to this object.
	 * 
	 * @return the newly created prop
	 */
	public Item addNewItem() {
		// Appends the new XML child to the props element before wrapping it.
		Element child = XmlUtils.createElement(element, getBlankLabel());
		// Checks that element creation returned a node before it is wrapped.
		StoryXml.checkElementNotNull(child);
		return addItem(child);
	}
	

	/**
	 * Wrap the element in a new prop with a random id.
	 * 
	 * @param element prop XML node
	 * @return the new prop
	 */
	public Item addItem(Element element) {
		// Wraps the element without appending it to any list here. The id is replaced by a random
		// positive value after load has read one from the element.
		StoryProp result = new StoryProp(element);
		result.setId(RandomUtils.nextPositiveLong());
		return result;
	}
}
