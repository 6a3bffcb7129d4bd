package app.model2;

import java.util.List;

import org.w3c.dom.Element;

/**
 * For an object that works on the relationships of a Story.
 */
public interface RelationshipSource
{
    /**
     * Sets the whole Story element.
     * @param root Story element.
     */
    public void setRoot(Element root);
    /**
     * Builds the missing reciprocal family relationships and returns the ones it added.
     */
    public List<FamilyRelationship> getReciprocalRelationships();
}
