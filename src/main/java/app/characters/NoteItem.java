/*
 * Wraps an XML note element, loading its title and description text and an id. isEdited reports
 * whether either text is non-blank.
 */
package app.characters;

import app.xml.NodeName;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public final class NoteItem extends ac.item.Item implements app.characters.Item {
    
    /**
     * Create a NoteItem based on rootElement parameter.
     * @param rootElement Element
     */
    public NoteItem(Element rootElement) {
        load(rootElement);
    }

    public void load(Element rootElement) {
        this.element = rootElement;
        setTitle(XmlUtils.getSingleLineText(this.element, NodeName.title.getNodeName()));
        setDescription(XmlUtils.getChildText(this.element, NodeName.description.getNodeName()));
        // The id comes from assignIdFrom, not an id child. NoteSet.wrapNote then replaces it with
        // a random positive long for new notes.
        assignIdFrom(rootElement);
    }

    @Override
    public String getTypeName() {
        return NodeName.note.getNodeName();
    }

    @Override
    public String getListXmlName() {
        return NodeName.note.getNodeName();
    }

    public boolean isEdited() {
        boolean result = false;
        // The description is checked only when the title is blank after trimming.
        if (this.getTitle().trim().length() > 0) {
            result = true;
        } else if (this.getDescription().trim().length() > 0) {
            result = true;
        }
        return result;
    }
}
