/*
 * Wraps a back matter element as an item: setElement, which the constructor calls, reads the
 * element's title (as single-line text) and description into the item before taking its id, and
 * both name methods return the talneZa node name.
 */
package app.characters;

import org.w3c.dom.Element;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * Wraps an element to hold a back matter item of the story.
 */
public final class TalneZaItem extends ac.item.Item implements Item {

    public TalneZaItem(Element inElement) {
        this.setElement(inElement);
    }

    /**
     * Calling this again rebinds the item to another element and rereads its title, description
     * and id from it.
     */
    public void setElement(Element inElement) {
        this.element = inElement;
        setTitle(
                XmlUtils.getSingleLineText(this.element,
                        NodeName.title.getNodeName()));
        setDescription(
                XmlUtils.getChildText(this.element,
                        NodeName.description.getNodeName()));
        assignIdFrom(inElement);
    }

    @Override
    public String getTypeName() {
        return NodeName.talneZa.getNodeName();
    }

    @Override
    public String getListXmlName() {
        return NodeName.talneZa.getNodeName();
    }
}
