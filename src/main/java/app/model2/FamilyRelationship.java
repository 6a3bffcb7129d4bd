package app.model2;

import org.w3c.dom.Element;

/**
* A relationship for a Character.
*/
public class FamilyRelationship extends Relationship
{
    public FamilyRelationship(Element element)
    {
        super(element);
    }
}
