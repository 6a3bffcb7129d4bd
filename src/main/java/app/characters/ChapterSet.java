package app.characters;

import org.w3c.dom.Element;

import app.xml.NodeName;

import utils.RandomUtils;
import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * Item list that wraps the chapters element and creates a Chapter for each child.
 */
public class ChapterSet extends ItemList {

    public ChapterSet(Element inXmlNode) {
        this.load(inXmlNode);
    }

    @Override
    public String getTypeName() {
        return "Chapter Set";
    }

    @Override
    public String getListXmlName() {
        return NodeName.chapters.getNodeName();
    }

    @Override
    public String getBlankLabel() {
        return NodeName.chapter.getNodeName();
    }

    @Override
    public Item createItem(Element inXmlNode) {
        return new Chapter(inXmlNode);
    }

    /**
     * Appends a new blank chapter element under this list's element and returns it wrapped with a
     * fresh id.
     */
    public Item createChild() {
        Element child = XmlUtils.createElement(element, getBlankLabel());
        StoryXml.checkElementNotNull(child);
        return wrapChapter(child);
    }

    /**
     * Puts the chapter at the index among the chapters, both in this list and in the XML; an index
     * at or past the end puts it last.
     */
    public void insertChapter(int index, Chapter chapter) {
        Element chapterElement = chapter.getElement();
        if (index < items.size()) {
            element.insertBefore(chapterElement, items.get(index).getElement());
            items.add(index, chapter);
        } else {
            element.appendChild(chapterElement);
            items.add(chapter);
        }
    }

    /**
     * Title and description are reset so the new chapter starts blank even if the element was
     * reused, and it gets a new random positive id.
     */
    public Item wrapChapter(Element inElement) {
        Chapter chapter = new Chapter(inElement);
        // Clear old contents of Item, when creating a new one
        chapter.setTitle("");
        chapter.setDescription("");
        chapter.setId(RandomUtils.nextPositiveLong());
        return chapter;
    }
}
