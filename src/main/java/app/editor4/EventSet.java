package app.editor4;

import org.w3c.dom.Element;

import app.characters.Event;
import app.characters.Item;
import app.characters.ItemList;
import app.document.element.SectionLabels;
import app.xml.NodeName;

import utils.RandomUtils;
import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * Item list that wraps the events element and creates an Event for each child.
 */
public class EventSet extends ItemList {

	/**
	 * Loads the events element given; createItem wraps each of its children as an Event.
	 */
	public EventSet(Element inXmlNode) {
		this.load(inXmlNode);
	}

	@Override
	public String getTypeName() {
		return SectionLabels.getCapitalEventText() + " Set";
	}

	@Override
	public String getListXmlName() {
		return NodeName.events.getNodeName();
	}

	@Override
	public String getBlankLabel() {
		// New event elements are named with the event node name.
		return NodeName.event.getNodeName();
	}

	@Override
	public Item createItem(Element inXmlNode) {
		return new Event(inXmlNode);
	}


	/**
	 * Creates a new event element under the events element and wraps it with a fresh random id.
	 */
	public Item addNewEvent() {
		// The new child goes under the events element this set was loaded from.
		Element child = XmlUtils.createElement(element, getBlankLabel());
		StoryXml.checkElementNotNull(child);
		Event event = new Event(child);
		// Each new event gets a fresh random positive id.
		event.setId(RandomUtils.nextPositiveLong());
		return event;
	}
}
