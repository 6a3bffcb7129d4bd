package app.model2;

import java.util.ArrayList;
import java.util.List;

import app.xml.NodeName;
import message.Messages;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Wraps a Character element and keeps one set object per relationship kind, each bound to the
 * matching child element of that Character.
 */
public class CharacterRelationships
{
    private Element                    characterElement;
    private FamilyRelationshipSet      familyRelationshipSet;
    private PersonalRelationshipSet    personalRelationshipSet = null;
    private OtherRelationshipSet       otherRelationshipSet = null;

    /**
     * Sets relationship data into a Character Element.
     * @param element A Character Element.
     * @throws DOMException
     */
    public void setElement(Element element) throws DOMException
    {
        // Rejects a null or non-Character element before any state changes, so a failed call
        // leaves the previous element in place.
        validateCharacterElement(element);

        characterElement = element;

        // Make sure the element contains all of the relationship data.
        // If some are missing, create those Elements here.
        Element familyElement = XmlUtils.createElementIfMissing(element, NodeName.familyRelationships.getNodeName());
        // Each set is built on the child that was just found or created, so the replaceChild in
        // the setter swaps that child for itself and leaves the tree unchanged.
        setFamilyRelationships(new FamilyRelationshipSet(familyElement));
        Element personalElement = XmlUtils.createElementIfMissing(element, NodeName.personalRelationships.getNodeName());
        setPersonalRelationships(new PersonalRelationshipSet(personalElement));
        Element otherElement = XmlUtils.createElementIfMissing(element, NodeName.otherRelationships.getNodeName());
        setOtherRelationships(new OtherRelationshipSet(otherElement));
    }

    /**
     * Replaces an existing set of relationships.
     * @param relationshipSet A Relationship Set.
     */
    public void setFamilyRelationships(FamilyRelationshipSet relationshipSet)
    {
        // Throws IllegalStateException until setElement has bound a Character element.
        verifyElement();
        familyRelationshipSet = relationshipSet;
        Element x = XmlUtils.getFirstChild(characterElement, NodeName.familyRelationships.getNodeName());
        Element y = familyRelationshipSet.getElement();
        // replaceChild needs x to be a current child of the Character element; a set whose element
        // is x itself leaves the tree as it was.
        characterElement.replaceChild(y, x);
    }

    public FamilyRelationshipSet getFamilyRelationships()
    {
        return familyRelationshipSet;
    }

    private void verifyElement()
    {
        validateCharacterElement(characterElement);
    }

    private void validateCharacterElement(Element element)
    {
        // Shared by setElement and the setters: null and any element whose node name is not the
        // Character node name both fail here.
        if (element == null || !(element.getNodeName().equals(NodeName.character.getNodeName())))
        {
            throw new IllegalStateException("Call setElement() to Character first");
        }
    }

    public PersonalRelationshipSet getPersonalRelationships()
    {
        return personalRelationshipSet;
    }

    /**
     * Replaces the entire set of Personal Relationships.
     * @param relationshipSet A Personal Relationship Set.
     */
    public void setPersonalRelationships(PersonalRelationshipSet relationshipSet)
    {
        verifyElement();
        personalRelationshipSet = relationshipSet;
        Element x = XmlUtils.getFirstChild(characterElement, NodeName.personalRelationships.getNodeName());
        Element y = personalRelationshipSet.getElement();
        characterElement.replaceChild(y, x);
    }

    public OtherRelationshipSet getOtherRelationships()
    {
        return otherRelationshipSet;
    }

    /**
     * Replaces the entire set of Other Relationships.
     * @param relationshipSet An Other Relationship Set.
     */
    public void setOtherRelationships(OtherRelationshipSet relationshipSet)
    {
        verifyElement();
        otherRelationshipSet = relationshipSet;
        Element x = XmlUtils.getFirstChild(characterElement, NodeName.otherRelationships.getNodeName());
        Element y = otherRelationshipSet.getElement();
        characterElement.replaceChild(y, x);
    }

    /**
     * Initilaize an Element as any kind of Relationship.
     * @param element
     * @throws DOMException
     */
    public void initRelationship(Element element) throws DOMException
    {
        // Only the three single-relationship node names are accepted; the plural container names
        // fail here too.
        if (element == null || !(
                element.getNodeName().equals(NodeName.familyRelationship.getNodeName())
                || element.getNodeName().equals(NodeName.personalRelationship.getNodeName())
                || element.getNodeName().equals(NodeName.otherRelationship.getNodeName())
                ))
        {
            throw new IllegalArgumentException("Element is not of a known relationship type");
        }

        // Create empty child elements as needed by this relationship.
        XmlUtils.setText(element, NodeName.description.getNodeName(), "");
        XmlUtils.setText(element, NodeName.name.getNodeName(), "");

        // The date element from getDateElement is appended directly, so calling this twice on one
        // element can leave two start and two end date children.
        Element startDateElement = XmlUtils.getDateElement(element, NodeName.startDate.getNodeName(), "");
        element.appendChild(startDateElement);

        Element endDateElement = XmlUtils.getDateElement(element, NodeName.endDate.getNodeName(), "");
        element.appendChild(endDateElement);
    }

    /**
     * Creates an empty PersonalRelationship.
     * @return Returns the new PersonalRelationship Element
     */
    public Element createPersonalRelationship()
    {
        // The insertion Element is the 'personal relationships' Element.
        Element insertionElement = getPersonalRelationships().getElement();
        Element e = XmlUtils.createElement(insertionElement, NodeName.personalRelationship.getNodeName());
        initRelationship(e);
        // 50 marks a fresh personal relationship; PersonalRelationship.isEmpty treats a blank one
        // with value 50 as empty.
        XmlUtils.setInt(e, NodeName.value.getNodeName(), 50);
        return e;
    }

    /**
     * Creates an empty OtherRelationship.
     * @return Returns the new OtherRelationship element.
     */
    public Element createOtherRelationship()
    {
        // The insertion Element is the 'other relationships' Element.
        Element insertionElement = getOtherRelationships().getElement();
        Element e = XmlUtils.createElement(insertionElement, NodeName.otherRelationship.getNodeName());
        initRelationship(e);
        return e;
    }

    /**
     * Adds a FamilyRelationship to the end of the FamilyRelationshipSet.
     * @param relationship A Relationship instance.
     */
    public void addFamilyRelationship(FamilyRelationship relationship)
    {
        if (relationship == null)
        {
            throw new IllegalArgumentException("FamilyRelationship is null");
        }
        // Throws NullPointerException if setElement has not run, because the set is still null.
        getFamilyRelationships().addFamilyRelationship(relationship);
    }

    public void addFamilyRelationshipFromElement(Element relationship)
    {
        addFamilyRelationship(new FamilyRelationship(relationship));
    }

    /**
     * Adds a relationship to the end of the PersonalRelationshipSet.
     * @param relationship A Personal Relationship.
     */
    public void addPersonalRelationship(PersonalRelationship relationship)
    {
        if (relationship == null)
        {
            throw new IllegalArgumentException("PersonalRelationship is null");
        }
        getPersonalRelationships().addPersonalRelationship(relationship);
    }

    public void addPersonalRelationshipFromElement(Element relationship)
    {
        addPersonalRelationship(new PersonalRelationship(relationship));
    }

    /**
     * Adds a relationship to the end of the OtherRelationshipSet.
     * @param relationship Another kind of relationship.
     */
    public void addOtherRelationship(OtherRelationship relationship)
    {
        if (relationship == null)
        {
            throw new IllegalArgumentException("OtherRelationship is null");
        }
        getOtherRelationships().addOtherRelationship(relationship);
    }

    public void addOtherRelationshipFromElement(Element relationship)
    {
        addOtherRelationship(new OtherRelationship(relationship));
    }

    /**
     * Passes a relationship to the set that matches its type.
     * @param relationship A Relationship instance.
     */
    public void addRelationship(Relationship relationship)
    {
        if (relationship instanceof PersonalRelationship)
        {
            // Calls removeRelationship on the matching set, so the relationship is taken out of
            // the set, not added to it.
            getPersonalRelationships().removeRelationship(relationship);
        }
        else if (relationship instanceof FamilyRelationship)
        {
            getFamilyRelationships().removeRelationship(relationship);
        }
        else if (relationship instanceof OtherRelationship)
        {
            getOtherRelationships().removeRelationship(relationship);
        }
        else
        {
            Messages.showError("Unknown type of relationship.");
        }
    }

    /**
     * Creates an empty FamilyRelationship.
     */
    public Element createFamilyRelationship()
    {
        // The insertion Element is the 'family relationships' Element.
        Element insertionElement = getFamilyRelationships().getElement();
        Element e = XmlUtils.createElement(insertionElement, NodeName.familyRelationship.getNodeName());
        initRelationship(e);
        return e;
    }

    /**
     * Sum of the three set sizes, blank entries included; each set must already be bound, or this
     * throws NullPointerException.
     */
    public int countRelationships()
    {
        int result = 0;

        result += countFamilyRelationships();
        result += countPersonalRelationships();
        result += countOtherRelationships();

        return result;
    }

    private int countOtherRelationships()
    {
        int result = 0;
        OtherRelationshipSet x = getOtherRelationships();
        result = x.size();
        return result;
    }

    private int countPersonalRelationships()
    {
        int result = 0;
        PersonalRelationshipSet x = getPersonalRelationships();
        result = x.size();
        return result;
    }

    private int countFamilyRelationships()
    {
        int result = 0;
        FamilyRelationshipSet x = getFamilyRelationships();
        result = x.size();
        return result;
    }

    /**
     * Family first, then personal, then other; the returned list is new, but its items are the
     * live relationship objects.
     */
    public List<Relationship> getAllRelationships()
    {
        List<Relationship> result = new ArrayList<Relationship>();

        result.addAll(getFamilyRelationships().getRelationships());
        result.addAll(getPersonalRelationships().getRelationships());
        result.addAll(getOtherRelationships().getRelationships());

        return result;
    }

    public List<Relationship> getAllNonEmptyRelationships()
    {
        List<Relationship> result = new ArrayList<Relationship>();

        result.addAll(getFamilyRelationships().getNonEmptyRelationships());
        result.addAll(getPersonalRelationships().getNonEmptyRelationships());
        result.addAll(getOtherRelationships().getNonEmptyRelationships());

        return result;
    }


    /**
     * Searches family relationships only. Matching ignores case, surrounding spaces, every " of"
     * and a leading "a ", so "A Brother of" matches "brother".
     */
    public boolean hasRelationship(String personName, String _relationshipDescription)
    {
        String relationshipDescription = _relationshipDescription == null ? "" : _relationshipDescription.toLowerCase().trim();
        relationshipDescription = relationshipDescription.replace(" of", "");
        if (relationshipDescription.startsWith("a "))
        {
            relationshipDescription = relationshipDescription.substring(2);
        }
        // personName is not checked for null, so a null name throws NullPointerException.
        String whoWith          = personName.toLowerCase().trim();

        // If there is no relationship description or person name,
        // then it couldn't match.
        if (relationshipDescription.length() > 0 && whoWith.length() > 0)
        {
            for(int i=0; i < getFamilyRelationships().size(); i++)
            {
                FamilyRelationship x = getFamilyRelationships().getRelationship(i);
                String description = x.getDescription().toLowerCase().trim();
                description = description.replace(" of", "");
                if (description.startsWith("a "))
                {
                    description = description.substring(2);
                }
                if (description.equals(relationshipDescription) && x.getName().toLowerCase().trim().equals(whoWith))
                {
                    return true;
                }
            }
        }

        return false;
    }
}
