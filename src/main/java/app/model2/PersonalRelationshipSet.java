/*
 * Keeps personalRelationship elements and their PersonalRelationship wrappers together. It uses
 * the same load, append and remove flow as the family and other sets.
 */
package app.model2;

import app.characters.RelationshipRemover;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class PersonalRelationshipSet extends RelationshipRemover
{
    private Element               element        = null;
    private List<PersonalRelationship>  relationships = null;

    public PersonalRelationshipSet(Element element)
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
        for (PersonalRelationship relationship : relationships)
        {
            if (removed.getElement().equals(relationship.getElement()))
            {
                // Matching is by element, and the break is needed because going on with the
                // for-each after a removal would throw ConcurrentModificationException.
                relationships.remove(relationship);
                break;
            }
        }
        super.removeRelationship(removed);
    }

    public void setElement(Element element)
    {
        this.element = element;
        NodeList list = this.element.getElementsByTagName("personalRelationship");

        relationships = new ArrayList<PersonalRelationship>();

        for (int i=0; i < list.getLength(); i++)
        {
            Element e = (Element) list.item(i);
            // Each PersonalRelationship reads its value when it is constructed, so the list holds
            // values as they stood at this load.
            relationships.add(new PersonalRelationship(e));
        }
    }

    public List<PersonalRelationship> getRelationships()
    {
        return relationships;
    }

    public List<PersonalRelationship> getNonEmptyRelationships()
    {
        List<PersonalRelationship> list = new ArrayList<PersonalRelationship>();

        for (PersonalRelationship rel : relationships)
        {
            // A personal relationship counts as empty only when its name and description are blank
            // and its value is exactly 50, the default that createPersonalRelationship sets. For
            // example, a value of 49 with no name is still kept.
            if (!rel.isEmpty())
            {
                list.add(rel);
            }
        }

        return list;
    }

    public int size()
    {
        return relationships.size();
    }

    public void addPersonalRelationship(PersonalRelationship rel)
    {
        relationships.add(rel);
        element.appendChild(rel.getElement());
    }
}
