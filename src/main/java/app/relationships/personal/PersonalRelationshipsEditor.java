package app.relationships.personal;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.w3c.dom.Element;

import app.characters.ItemNode;
import app.story.relationships.PersonalRelationshipPanel;

/**
 * Character tab listing the personal relationships of a character; rows are added, moved, deleted and edited in place.
 */
public class PersonalRelationshipsEditor extends JPanel {

    private final PersonalRelationshipPanel relationshipPanel;

    public PersonalRelationshipsEditor(ItemNode storyData) {
        super(new BorderLayout());
        relationshipPanel = new PersonalRelationshipPanel(storyData);
        add(relationshipPanel, BorderLayout.CENTER);
    }

    /**
     * Shows the relationships of a character.
     *
     * @param character the character element.
     */
    public void setCharacter(Element character) {
        relationshipPanel.setData(character);
    }
}
