package app.relationships.other;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.w3c.dom.Element;

import app.characters.ItemNode;
import app.relationship.ui.RelationshipPanel;

/**
 * Character tab listing the other relationships of a character, such as work or group ties; rows are added, moved, deleted and edited in place.
 */
public class OtherRelationshipsEditor extends JPanel {

    private final RelationshipPanel relationshipPanel;

    public OtherRelationshipsEditor(ItemNode storyData) {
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
        relationshipPanel.load(character);
    }
}
