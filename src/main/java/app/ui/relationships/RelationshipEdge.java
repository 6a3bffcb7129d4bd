/*
 * Graph edge element whose label is the relationship's description in lower case.
 */
package app.ui.relationships;

import app.model2.Relationship;

public class RelationshipEdge {

	private Relationship relationship;

	public RelationshipEdge(Relationship relationship) {
		this.relationship = relationship;
	}
	
	@Override
	public String toString() {
		return relationship.getDescription().toLowerCase();
	}
}
