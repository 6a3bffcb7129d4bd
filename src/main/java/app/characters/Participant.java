/*
 * Wraps one participant element, caching its "name" text in a field and reading its id as a long.
 * setName updates both the cache and the element, so getName stays in step with the XML. The
 * participant has no file of its own, so getFileName returns an empty string.
 */
package app.characters;

import app.xml.NodeName;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public final class Participant implements Item {
	private Element element = null;
	private String name = null;
	@SuppressWarnings("unused")
	private long participantId;

	public Participant(Element element) {
		load(element);
	}

	@Override
	public String getFileName() {
		return "";
	}

	public void load(Element element) {
		this.element = element;
		name = XmlUtils.getText(this.element, "name");
		// The id is read on every load but not used anywhere else in this class.
		participantId = XmlUtils.getLong(this.element, NodeName.id.getNodeName());
	}

	@Override
	public Element getElement() {
		return element;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		XmlUtils.setText(this.element, "name", this.name);
	}

	@Override
	public String getTypeName() {
		return "Participant";
	}

	@Override
	public String getListXmlName() {
		return NodeName.participant.getNodeName();
	}

	@Override
	public String getBlankLabel() {
		return "";
	}

}
