package app.characters;

import org.w3c.dom.Element;

import app.model2.Relationship;

/**
 * Remove a relationship's element from its parent DOM node
 */
public class RelationshipRemover {

	public void removeRelationship(Relationship relationship) {
		Element element = relationship.getElement();
		// Detaches the node from the DOM; it throws if the element has no parent.
		element.getParentNode().removeChild(element);
	}

}
