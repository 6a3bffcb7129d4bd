/*
 * Holds the Location items stored under the locations element and loads them in the constructor.
 * createItem wraps child elements that already exist. createChild adds a new location child,
 * requires it to be non-null and wraps it with a new random positive id. Unlike some other lists
 * it does not clear the title or description.
 */
package app.characters;

import org.w3c.dom.Element;

import app.document.element.SectionLabels;
import app.xml.NodeName;

import utils.RandomUtils;
import utils.StoryXml;

import xmlutils.XmlUtils;

public class LocationSet extends ItemList {

    public LocationSet(Element inXmlNode) {
        this.load(inXmlNode);
    }

    @Override
    public String getTypeName() {
        return SectionLabels.getCapitalLocationText() + " Set";
    }

    @Override
    public String getListXmlName() {
        return NodeName.locations.getNodeName();
    }

    @Override
    public String getBlankLabel() {
        return NodeName.location.getNodeName();
    }

    @Override
    public Item createItem(Element inXmlNode) {
        return new Location(inXmlNode);
    }

    public Item createChild() {
        Element child = XmlUtils.createElement(element, getBlankLabel());
        StoryXml.checkElementNotNull(child);
        return wrapLocation(child);
    }

    /**
     * Replaces any id read from the element with a new random positive one, and leaves the title
     * and description as loaded.
     */
    public Item wrapLocation(Element inElement) {
        Location loc = new Location(inElement);
        loc.setId(RandomUtils.nextPositiveLong());
        return loc;
    }
}
