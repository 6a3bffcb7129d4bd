/*
 * Holds a story location read from its element. The title is taken as a single line from the title
 * child, the description from the description child, and the id from the element. The location has
 * content, or counts as edited, when either text is non-blank after trimming; the two tests match.
 * Type name and list XML name are both the location node name. Its text form is the title, a blank
 * line, then the description.
 */
package app.characters;

import org.w3c.dom.Element;

import app.xml.NodeName;

import text.TextUtils;

import xmlutils.XmlUtils;

/**
 * Wraps an XML element with one or more children into a location for the story
 */
public class Location extends ac.item.Item implements Item {

    public Location(Element inElement) {
        this.setElement(inElement);
    }

    public boolean hasContent() {
        boolean result = false;
        if (getTitle().trim().length() > 0) {
            result = true;
        } else if (getDescription().trim().length() > 0) {
            result = true;
        }
        return result;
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
        return NodeName.location.getNodeName();
    }

    @Override
    public String getListXmlName() {
        return NodeName.location.getNodeName();
    }

    public boolean isEdited() {
        boolean edited = false;

        if (getTitle().trim().length() > 0) {
            edited = true;
        } else if (getDescription().trim().length() > 0) {
            edited = true;
        }

        return edited;
    }

    @Override
    public String toString() {
        // Two line breaks give a blank line between the title and the description, even when
        // either one is empty.
        return getTitle() + TextUtils.NEW_LINE + TextUtils.NEW_LINE
                + getDescription();
    }
}
