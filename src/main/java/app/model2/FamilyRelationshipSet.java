/*
 * Wraps a family-relationships XML element and keeps a list of FamilyRelationship wrappers in step
 * with it. setElement rebuilds the list from the element. addFamilyRelationship grows both the
 * list and the element. removeRelationship drops the matching wrapper and then hands off to the
 * parent class.
 */
package app.model2;

import app.characters.RelationshipRemover;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class FamilyRelationshipSet extends RelationshipRemover
{
    private Element                 element                = null;
    private List<FamilyRelationship>    relationships   = null;

    public FamilyRelationshipSet(Element element)
    {
        setElement(element);
    }

    public Element getElement()
    {
        return element;
    }

    @Override
    public void removeRelationship(Relationship removed)
    {
        // Entries match on their underlying DOM element, so a different wrapper around the same
        // node is still found.
        for (FamilyRelationship relationship : relationships)
        {
            if (removed.getElement().equals(relationship.getElement()))
            {
                // The break must follow the remove, because a for-each that goes on after removing
                // from the list throws ConcurrentModificationException.
                relationships.remove(relationship);
                break;
            }
        }
        super.removeRelationship(removed);
    }


    public void setElement(Element element)
    {
        this.element = element;
        // getElementsByTagName collects matching descendants at any depth, in document order. The
        // old list is replaced, not merged, so wrappers held from a previous load drop out.
        NodeList list = this.element.getElementsByTagName("familyRelationship");
        relationships = new ArrayList<FamilyRelationship>();

        for (int i=0; i < list.getLength(); i++)
        {
            Element e = (Element) list.item(i);
            relationships.add(new FamilyRelationship(e));
        }
    }

    public void addFamilyRelationship(FamilyRelationship rel)
    {
        relationships.add(rel);
        // appendChild moves the node if it already sits elsewhere in the tree.
        element.appendChild(rel.getElement());
    }

    /**
     * Returns a relationship with the same index.
     *
     * @param index
     *            Zero based index of a Relationship.
     */
    public FamilyRelationship getRelationship(int index)
    {
        // The assert runs only when assertions are enabled; otherwise a bad index fails inside
        // List.get.
        assert index >= 0 && index < relationships.size();
        return relationships.get(index);
    }

    public List<FamilyRelationship> getNonEmptyRelationships()
    {
        List<FamilyRelationship> list = new ArrayList<FamilyRelationship>();
        for (FamilyRelationship rel : relationships)
        {
            if (!rel.isEmpty())
            {
                list.add(rel);
            }
        }
        return list;
    }

    public List<FamilyRelationship> getRelationships()
    {
        return relationships;
    }

    public int size()
    {
        return relationships.size();
    }
}
