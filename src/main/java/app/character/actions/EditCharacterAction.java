/*
 * Action that edits a character's first, middle and last names and gender in a name picker dialog.
 * Like CharacterActionBase, it follows the selected character through ElementSelectedEvent, but it
 * extends AbstractAction directly. When run, it fills the dialog from the character, shows it, and
 * writes the values back and publishes change events only when OK was pressed.
 */
package app.character.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.character.ElementCarrier;
import app.characters.Character;
import app.events3.ElementChangedEvent;
import app.events3.ElementSelectedEvent;
import namegen.NameGeneratorPanel;
import namegen.NamePickerDialog;
import utils.StoryXml;

@SuppressWarnings("serial")
public class EditCharacterAction extends AbstractAction implements EventSubscriber {

    private Element element;

    public EditCharacterAction(Element element) {
        assert element != null;
        this.element = element;
        subscribeToEvents();
    }

    private void subscribeToEvents() {
        EventBus.subscribe(ElementSelectedEvent.class, this);
    }

    public void actionPerformed(ActionEvent e) {
        assert StoryXml.isCharacter(element);
        // Character wraps the element, and its setters below write the edits into that element.
        Character character = new Character(element);
        NamePickerDialog dialog = new NamePickerDialog();
        NameGeneratorPanel panel = dialog.getPanel();
        panel.setNames(character.getFirstName(), character.getMiddleName(), character.getLastName());
        panel.setGender(character.getGender());
        dialog.setVisible(true);

        // Changes are written back only when isOkPressed is true; otherwise the dialog's edits
        // are discarded.
        if (dialog.isOkPressed()) {
            character.setFirstName(panel.getFirstName());
            // The usual name is overwritten with the new first name as well.
            character.setUsualName(panel.getFirstName());
            character.setMiddleName(panel.getMiddleName());
            character.setLastName(panel.getLastName());
            character.setGender(panel.getGender());

            // Publishes the edited element twice, once wrapped in an ElementCarrier and once in an
            // ElementChangedEvent, so subscribers to either type are told.
            EventBus.publish(new ElementCarrier(element));
            EventBus.publish(new ElementChangedEvent(element));
        }
        // The panel is cleared whether or not OK was pressed. The next run sets the names and
        // gender again.
        panel.clear();
    }

    public void onEvent(Object event) {
        if (event instanceof ElementSelectedEvent) {
            Element el = ((ElementSelectedEvent) event).getElement();
            if (StoryXml.isCharacter(el)) {
                setElement(el);
            }
        }
    }

    /**
     * Public, so a caller can retarget the action without an event. No character check is made
     * here; actionPerformed asserts it instead.
     */
    public void setElement(Element element) {
        this.element = element;

    }
}
