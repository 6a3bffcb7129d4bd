/*
 * Wraps an XML element holding a matter item: load copies its title, description and numeric id
 * into the inherited fields and keeps the element itself. Type and list names are both the
 * matterItem node name. isEdited tells whether the user has typed any text.
 */
package app.characters;

import app.xml.NodeName;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public final class MatterItem extends ac.item.Item implements app.characters.Item {
    
    /**
     * CONSTRUCTOR.
     * 
     * @param rootElement XML Element that contains a MatterItem. (Each "item"
     *            contains a "title", a "description" and an "id".)
     */
    public MatterItem(Element rootElement) {
        load(rootElement);
    }

    public void load(Element rootElement) {
        // The element is stored before the reads below, which take it from this field.
        this.element = rootElement;
        setTitle(XmlUtils.getSingleLineText(this.element, NodeName.title.getNodeName()));
        setDescription(XmlUtils.getChildText(this.element, NodeName.description.getNodeName()));
        // The id is parsed as a long from the "id" child.
        setId(XmlUtils.getLong(this.element, NodeName.id.getNodeName()));
    }

    @Override
    public String getTypeName() {
        return NodeName.matterItem.getNodeName();
    }

    @Override
    public String getListXmlName() {
        return NodeName.matterItem.getNodeName();
    }

    public boolean isEdited() {
        boolean result = false;
        // Whitespace counts as empty because of trim: a title of "  " with description "x" gives
        // true.
        if (this.getTitle().trim().length() > 0) {
            result = true;
        } else if (this.getDescription().trim().length() > 0) {
            result = true;
        }
        return result;
    }
}
