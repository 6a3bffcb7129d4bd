package app.model2;

import org.w3c.dom.Element;

import app.xml.NodeName;

import xmlutils.XmlUtils;

public class PersonalRelationship extends Relationship
{
    /**
     * The value of this relationship: 0 = low; 100 = high.
     */
    private int value = XmlUtils.getInt(element, NodeName.value.getNodeName());

    public PersonalRelationship(Element element)
    {
        super(element);
    }

    /**
     * @return Returns the value of this Relationship.
     */
    public int getValue()
    {
        return value;
    }

    /**
     * @see app.model2.Relationship#isEmpty()
     */
    @Override
    public boolean isEmpty()
    {
        boolean result = super.isEmpty();

        if (result)
        {
            // Empty only if value is 50 - it was freshly created for use.
            result = getValue() == 50;
        }

        return result;
    }

    /**
     * @see app.model2.Relationship#toString()
     */
    @Override
    public String toString()
    {
        return super.toString() + " Value (0=low 100=high)=" + getValue();
    }
}
