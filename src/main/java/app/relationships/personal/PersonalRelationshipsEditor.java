/*
 * Puts a PersonalRelationshipPanel, built from the story data, into the shared tab. Choosing a
 * character calls the panel's setData.
 */
package app.relationships.personal;

import app.characters.ItemNode;
import app.relationships.RelationshipsEditor;
import app.story.relationships.PersonalRelationshipPanel;

/**
 * Character tab listing the personal relationships of a character.
 */
public class PersonalRelationshipsEditor extends RelationshipsEditor {

    public PersonalRelationshipsEditor(ItemNode storyData) {
        this(new PersonalRelationshipPanel(storyData));
    }

    /**
     * Taking the panel as a parameter lets one instance be both the tab content and the target of
     * setData.
     */
    private PersonalRelationshipsEditor(PersonalRelationshipPanel relationshipPanel) {
        super(relationshipPanel, relationshipPanel::setData);
    }
}
