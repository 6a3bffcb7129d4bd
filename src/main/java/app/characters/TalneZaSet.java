package app.characters;

import org.w3c.dom.Element;

import app.xml.NodeName;

import utils.RandomUtils;
import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * Holds the set of nodes that wrap the back matter items of the story.
 */
public class TalneZaSet extends ItemList {

    public TalneZaSet(Element inXmlNode) {
        this.load(inXmlNode);
    }

    @Override
    public String getTypeName() {
        return "TalneZa Set";
    }

    @Override
    public String getListXmlName() {
        return NodeName.talneZa.getNodeName();
    }

    @Override
    public String getBlankLabel() {
        // The list element is named talneZa, while each item element is named matterItem.
        return NodeName.matterItem.getNodeName();
    }

    @Override
    public Item createItem(Element inXmlNode) {
        return new TalneZaItem(inXmlNode);
    }


    /**
     * Creates a blank matter item element under the back matter element and wraps it with a new
     * random id.
     */
    public Item addNewMatterItem() {
        // element is null when the story has no back matter; the check below stops on a null
        // child.
        Element child = XmlUtils.createElement(element, getBlankLabel());
        StoryXml.checkElementNotNull(child);
        // The new item is not added to items; appendItem does that.
        TalneZaItem result = new TalneZaItem(child);
        // Clear old contents of Item, when creating a new one
        result.setTitle("");
        result.setDescription("");
        // The id is random, so it does not depend on the number of items.
        result.setId(RandomUtils.nextPositiveLong());
        return result;
    }
}
