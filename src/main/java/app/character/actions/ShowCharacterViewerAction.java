/*
 * Action that opens a non-modal prompt set viewer for the file name passed in, pre-filled with the
 * name and gender of the last selected character. Selection events update those two fields, and
 * setName and setGender can also set them directly. Until a character is selected, the name is
 * null and the gender is Neuter.
 */
package app.character.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.character.Gender;
import app.characters.Character;
import app.events3.ElementSelectedEvent;
import app.main.MainWindow;
import app.xml.NodeName;
import prompts.PromptSetViewerDialog;

@SuppressWarnings("serial")
public class ShowCharacterViewerAction extends AbstractAction implements EventSubscriber {

    private String name = null;
    private Gender gender = Gender.Neuter;
    private final String fileName;

    public ShowCharacterViewerAction(String fileName) {
        this.fileName = fileName;
        subscribeToEvents();
    }

    private void subscribeToEvents() {
        EventBus.subscribe(ElementSelectedEvent.class, this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PromptSetViewerDialog viewer = new PromptSetViewerDialog(MainWindow.getMainFrame());
        viewer.setGender(gender);
        viewer.setName(name);
        // The viewer is shown only when the file name is non-null and loading succeeds. Otherwise
        // the new viewer is never displayed.
        if (fileName != null && viewer.loadPromptSetFile(fileName)) {
            viewer.setModal(false);
            viewer.setVisible(true);
        }
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof ElementSelectedEvent) {
            handleEvent(event);
        }
    }

    private void handleEvent(Object event) {
        ElementSelectedEvent selected = (ElementSelectedEvent) event;
        Element element = selected.getElement();
        // Only elements whose tag equals the character node name change the stored details. Any
        // other selection keeps the previous character's name and gender.
        if (element.getTagName().equals(NodeName.character.getNodeName())) {
            // Update viewer's details from select character
            Character character = new Character(element);
            setGender(character.getGender());
            setName(character.getNameOrEmpty());
        }
    }
}
