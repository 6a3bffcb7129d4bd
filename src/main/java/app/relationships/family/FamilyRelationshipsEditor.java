/*
 * Puts a family RelationshipPanel, built from the story data, into the shared tab. Choosing a
 * character calls the panel's setRelationships.
 */
package app.relationships.family;

import app.characters.ItemNode;
import app.relationships.RelationshipsEditor;
import family.relationships.RelationshipPanel;

/**
 * Character tab listing the family relationships of a character.
 */
public class FamilyRelationshipsEditor extends RelationshipsEditor {

    public FamilyRelationshipsEditor(ItemNode storyData) {
        this(new RelationshipPanel(storyData));
    }

    /**
     * Taking the panel as a parameter lets one instance be both the tab content and the target of
     * setRelationships.
     */
    private FamilyRelationshipsEditor(RelationshipPanel relationshipPanel) {
        super(relationshipPanel, relationshipPanel::setRelationships);
    }
}
