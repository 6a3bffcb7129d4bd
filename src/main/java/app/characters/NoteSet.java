package app.characters;

import app.document.element.SectionType;
import app.xml.NodeName;

import org.w3c.dom.Element;

import utils.RandomUtils;

import utils.StoryXml;

import xmlutils.XmlUtils;

public class NoteSet extends ItemList {

    /**
     * Create a NoteSet.
     * @param element Element containing data
     */
    public NoteSet(Element element) {
        load(element);
    }

    @Override
    public String getTypeName() {
        // Gives the sentence-case section name plus " Set".
        String name = SectionType.note.getSentenceCaseName();
        return name + " Set";
    }

    @Override
    public String getListXmlName() {
        return NodeName.notes.getNodeName();
    }

    @Override
    public String getBlankLabel() {
        return NodeName.note.getNodeName();
    }

    @Override
    public Item createItem(Element element) {
        return new app.characters.NoteItem(element);
    }

    /**
     * Creates a new element named by getBlankLabel under this set and wraps it with a fresh random
     * id.
     */
    public Item addNote() {
        Element newElement = XmlUtils.createElement(this.element, getBlankLabel());
        // Stops here rather than wrapping a null element into a NoteItem.
        StoryXml.checkElementNotNull(newElement);
        return wrapNote(newElement);
    }

    /**
     * Wrap the element into its own NoteItem with a new random id.
     *
     * @param element Element
     * @return Item
     */
    public Item wrapNote(Element element) {
        NoteItem item = new NoteItem(element);
        item.setId(RandomUtils.nextPositiveLong());
        return item;
    }
}
