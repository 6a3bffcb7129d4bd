package app.model2;

import org.w3c.dom.Element;

/**
 * A Character's relationship of the 'other' kind.
 */
public class OtherRelationship extends Relationship
{
    public OtherRelationship(Element element)
    {
        super(element);
    }
}
