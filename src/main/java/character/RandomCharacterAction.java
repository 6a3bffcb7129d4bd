/*
 * Fills the story's last character with a generated first, middle and last name, a gender and a
 * description. It then appends that character's element to the story's characters element and
 * announces it on the event bus. The generator is driven in a fixed order: loadDefaults,
 * generateName, reset and setOutputPath, and only then are its values read. Any RuntimeException
 * along the way is shown as an error message.
 */
package character;

import app.character.ElementWrapper;
import app.characters.Character;
import app.characters.ItemNode;
import app.characters.Story;
import app.document.element.SectionLabels;
import app.events3.ElementInsertedEvent;
import app.project.store.ProjectHolder;
import app.resources.AppPaths;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

public class RandomCharacterAction extends AbstractAction
{
    private final ItemNode storyData;
    public RandomCharacterAction(ItemNode data)
    {
        storyData = data;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            Story story = this.storyData.getStory();
            // No new character is made here; the story's last character is the one filled in and
            // appended.
            Character character = story.getLastCharacter();
            RandomCharacterGenerator rcg = new CharacterBuilder();
            rcg.loadDefaults();
            rcg.generateName();
            rcg.reset();
            rcg.setOutputPath(AppPaths.getNamesFolder() + "All.names.xml");
            character.setFirstName(rcg.getFirstName());
            character.setMiddleName(rcg.getMiddleName());
            character.setLastName(rcg.getLastName());
            // The usual name is set to the same generated first name.
            character.setUsualName(rcg.getFirstName());
            character.setGender(rcg.getIcon());
            String description = rcg.getDescription();
            // The final description is the generator's description followed directly by its
            // suffix, with no separator added.
            description += rcg.getDescriptionSuffix();
            character.setDescription(description);
            Element ce = character.getElement();
            Element characters = this.storyData.getCharactersElement();
            // Under DOM rules, appendChild moves the element if it already sits elsewhere in the
            // tree, so it ends up as the last child of the characters element.
            characters.appendChild(ce);
            // ElementWrapper is published before the project holder is updated, and
            // ElementInsertedEvent is published after.
            EventBus.publish(new ElementWrapper(ce));
            ProjectHolder.setProject(this.storyData.getRootElement());
            EventBus.publish(new ElementInsertedEvent(ce));

        }
        catch (RuntimeException io)
        {
            // Fields already set on the character before the failure stay set.
            Messages.showError("Problem creating random " + SectionLabels.getCapitalCharacterText() + " " + io);
        }

    }
}
