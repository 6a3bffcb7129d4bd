package app.characters;

import org.w3c.dom.Element;

import app.xml.NodeName;

import utils.RandomUtils;
import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * Holds the set of nodes that wrap the front matter items of the story.
 */
public class FrontMatterSet extends ItemList {

    public FrontMatterSet(Element inXmlNode) {
        this.load(inXmlNode);
    }

    @Override
    public String getTypeName() {
        return "FrontMatter Set";
    }

    @Override
    public String getListXmlName() {
        return NodeName.frontMatter.getNodeName();
    }


    @Override
    public String getBlankLabel() {
        return NodeName.matterItem.getNodeName();
    }

    @Override
    public Item createItem(Element inXmlNode) {
        return new FrontMatterItem(inXmlNode);
    }

    public Item createChild() {
        Element child = XmlUtils.createElement(element, getBlankLabel());
        StoryXml.checkElementNotNull(child);
        return wrapItem(child);
    }

    public Item wrapItem(Element inElement) {
        FrontMatterItem result = new FrontMatterItem(inElement);
        // Clear old contents of Item, when creating a new one
        result.setTitle("");
        result.setDescription("");
        result.setId(RandomUtils.nextPositiveLong());
        return result;
    }
}
