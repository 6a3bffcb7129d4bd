/*
 * Pairs an other-relationships element with a list of OtherRelationship wrappers. It follows the
 * same flow as the family set: setElement loads the wrappers, addOtherRelationship appends to both
 * the list and the element, and removeRelationship drops the match and then calls the parent
 * class.
 */
package app.model2;

import app.characters.RelationshipRemover;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class OtherRelationshipSet extends RelationshipRemover
{
    private Element                     element        = null;
    private List<OtherRelationship>       relationships = null;

    public OtherRelationshipSet(Element element)
    {
        setElement(element);
    }

    @Override
    public void removeRelationship(Relationship removed)
    {
        for (OtherRelationship relationship : relationships)
        {
            // Matching is by underlying element; the break avoids ConcurrentModificationException
            // after removing inside the for-each.
            if (removed.getElement().equals(relationship.getElement()))
            {
                relationships.remove(relationship);
                break;
            }
        }
        super.removeRelationship(removed);
    }

    public Element getElement()
    {
        return element;
    }

    public void setElement(Element element)
    {
        this.element = element;
        // A null element throws NullPointerException here, including from the constructor.
        // Matching nested elements at any depth are also collected.
        NodeList list = this.element.getElementsByTagName("otherRelationship");

        relationships = new ArrayList<OtherRelationship>();

        for (int i=0; i < list.getLength(); i++)
        {
            Element e = (Element) list.item(i);
            relationships.add(new OtherRelationship(e));
        }
    }

    public List<OtherRelationship> getNonEmptyRelationships()
    {
        List<OtherRelationship> list = new ArrayList<OtherRelationship>();

        for (OtherRelationship rel : relationships)
        {
            if (!rel.isEmpty())
            {
                list.add(rel);
            }
        }

        return list;
    }

    public List<OtherRelationship> getRelationships()
    {
        // Returns the internal list itself, so a caller's changes to it bypass the XML element.
        return relationships;
    }

    public int size()
    {
        return relationships.size();
    }

    public void addOtherRelationship(OtherRelationship rel)
    {
        // The wrapper is listed before its node is appended, so the list keeps it even if
        // appendChild throws.
        relationships.add(rel);
        element.appendChild(rel.getElement());
    }
}
