package app.relationships;

import java.awt.BorderLayout;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.w3c.dom.Element;

/**
 * Character tab holding one relationship table panel; rows are added, moved, deleted and edited in place.
 */
public abstract class RelationshipsEditor extends JPanel {

    /**
     * Set by each subclass, usually to a method of its own panel, so this class needs no panel
     * type.
     */
    private final Consumer<Element> showCharacter;

    /**
     * @param relationshipPanel the panel filling the tab.
     * @param showCharacter shows the relationships of a character element in the panel.
     */
    protected RelationshipsEditor(JComponent relationshipPanel, Consumer<Element> showCharacter) {
        // BorderLayout lets the panel fill the whole tab.
        super(new BorderLayout());
        this.showCharacter = showCharacter;
        add(relationshipPanel, BorderLayout.CENTER);
    }

    /**
     * Shows the relationships of a character.
     *
     * @param character the character element.
     */
    public void setCharacter(Element character) {
        // What a null character does depends on the panel's handler.
        showCharacter.accept(character);
    }
}
