package app.relationships.other;

import app.characters.ItemNode;
import app.relationships.RelationshipsEditor;
import app.relationship.ui.RelationshipPanel;

/**
 * Character tab listing the other relationships of a character, such as work or group ties.
 */
public class OtherRelationshipsEditor extends RelationshipsEditor {

    public OtherRelationshipsEditor(ItemNode storyData) {
        // The panel is built once, then passed on so the same instance is both shown and loaded.
        this(new RelationshipPanel(storyData));
    }

    private OtherRelationshipsEditor(RelationshipPanel relationshipPanel) {
        super(relationshipPanel, relationshipPanel::load);
    }
}
