/*
 * Wraps an idea element as an item. setElement reads a single-line title from the title child, the
 * description from the description child, and the id from the element. Both the type name and the
 * list XML name are the idea node name. An idea counts as edited when its title or description has
 * any text other than whitespace.
 */
package app.characters;

import org.w3c.dom.Element;

import app.xml.NodeName;

import xmlutils.XmlUtils;

public final class Idea extends ac.item.Item implements Item {

    public Idea (Element inElement) {
        this.setElement(inElement);
    }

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
        return NodeName.idea.getNodeName();
    }

    @Override
    public String getListXmlName() {
        return NodeName.idea.getNodeName();
    }

    /**
     * Whitespace alone does not count as an edit, because both fields are trimmed before testing.
     */
    public boolean isEdited() {
        boolean edited = false;

        if (getTitle().trim().length() > 0) {
            edited = true;
        } else if (getDescription().trim().length() > 0) {
            edited = true;
        }

        return edited;
    }

}
