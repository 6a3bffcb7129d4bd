/*
 * Holds a list of participants under one parent element. Each new participant is a child element
 * named by getBlankLabel and is wrapped in a Participant. toString lists the names for display.
 */
package app.characters;

import app.xml.NodeName;
import org.w3c.dom.Element;

import app.document.element.SectionLabels;

import text.TextUtils;

import utils.StoryXml;

import xmlutils.XmlUtils;

public class ParticipantSet extends ItemList {

	public ParticipantSet(Element element) {
		load(element);
	}
	/**
	 * The new element starts with an empty name and is then renamed. It is appended to the list
	 * only when containsItem reports no match.
	 */
	public void addParticipant(String name){
		Participant p = (Participant)createParticipant();
		p.setName(name);
		if (!containsItem(p)) {
			appendItem(p);
		}		
	}
	@Override
	public String getTypeName() {
		return "Participant Set";
	}

	@Override
	public String getListXmlName() {
		return NodeName.participants.getNodeName();
	}

	@Override
	public String getBlankLabel() {
		return NodeName.participant.getNodeName();
	}

	@Override
	public Item createItem(Element element) {
		return new Participant(element);
	}

	public Item createParticipant(){
		Element child = XmlUtils.createElement(element, getBlankLabel());
		StoryXml.checkElementNotNull(child);
		return wrapParticipant(child);
	}
	public Item wrapParticipant(Element element){
		Participant participant = new Participant(element);
		participant.setName("");
		return participant;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		// The header and blank line are written only when there is at least one participant, so an
		// empty set yields an empty string.
		if (items.size() > 0 ){
			result.append(SectionLabels.getCapitalCharactersText()).append(" Involved:").append(TextUtils.NEW_LINE);
			result.append(TextUtils.NEW_LINE);
	
		}
		for (Item item : items) {
			result.append(XmlUtils.getText(item.getElement(), "name")).append(TextUtils.NEW_LINE);
		}
		return result.toString();
	}


}
