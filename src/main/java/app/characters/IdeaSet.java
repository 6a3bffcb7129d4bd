/*
 * Keeps a list of Idea items under the ideas element, loaded in the constructor. createItem wraps
 * existing child elements, while createChild adds a new idea child, requires it to be non-null,
 * and wraps it with a fresh random positive id. Any title or description already present is kept.
 */
package app.characters;

import org.w3c.dom.Element;

import app.document.element.SectionType;
import app.xml.NodeName;

import utils.RandomUtils;
import utils.StoryXml;

import xmlutils.XmlUtils;

public class IdeaSet extends ItemList {

    public IdeaSet(Element inXmlNode) {
        this.load(inXmlNode);
    }

    @Override
    public String getTypeName() {
        return SectionType.idea.getSentenceCaseName() + "  Set";
    }

    @Override
    public String getListXmlName() {
        return NodeName.ideas.getNodeName();
    }

    @Override
    public String getBlankLabel() {
        return NodeName.idea.getNodeName();
    }

    @Override
    public Item createItem(Element inXmlNode) {
        return new Idea(inXmlNode);
    }

    public Item createChild() {
        Element child = XmlUtils.createElement(element, getBlankLabel());
        StoryXml.checkElementNotNull(child);
        return wrapIdea(child);
    }


    /**
     * Gives the wrapped idea a new random positive id and replaces any id read from the element.
     */
    public Item wrapIdea(Element inElement) {
        Idea id = new Idea(inElement);
        id.setId(RandomUtils.nextPositiveLong());
        return id;
    }
}
