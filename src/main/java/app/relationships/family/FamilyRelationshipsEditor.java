package app.relationships.family;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.w3c.dom.Element;

import app.characters.ItemNode;
import family.relationships.RelationshipPanel;

/**
 * Character tab listing the family relationships of a character; rows are added, moved, deleted and edited in place.
 */
public class FamilyRelationshipsEditor extends JPanel {

    private final RelationshipPanel relationshipPanel;

    public FamilyRelationshipsEditor(ItemNode storyData) {
        super(new BorderLayout());
        relationshipPanel = new RelationshipPanel(storyData);
        add(relationshipPanel, BorderLayout.CENTER);
    }

    /**
     * Shows the relationships of a character.
     *
     * @param character the character element.
     */
    public void setCharacter(Element character) {
        relationshipPanel.setRelationships(character);
    }
}
