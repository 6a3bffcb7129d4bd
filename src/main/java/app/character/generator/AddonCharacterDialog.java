/*
 * Builds a new character in a modal dialog. generate fills the three name fields and the text area
 * from CharacterBuilder and PersonalityTextWriter for the gender chosen with the radio buttons,
 * and the Generate button runs it again. On OK, confirm copies the fields into the story's last
 * character, appends that character's element under the characters element, stores the root
 * element with ProjectHolder and publishes two events. confirm returns false in every case.
 */
package app.character.generator;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.character.ElementWrapper;
import app.character.Gender;
import app.characters.Character;
import app.characters.ItemNode;
import app.document.element.SectionLabels;
import app.events3.ElementInsertedEvent;
import app.project.store.ProjectHolder;
import character.CharacterBuilder;
import character.PersonalityTextWriter;
import dialogs.DialogPanel;
import dialogs.DialogScreen;
import logging.Logger;
import message.Messages;

/**
 * Builds a new character from the add-on data: names for the chosen gender, then a personality
 * and an appearance written for that name. Everything can be generated again or edited; OK adds
 * the character to the project.
 */
public class AddonCharacterDialog extends DialogPanel {

    private final ItemNode storyData;
    /**
     * Selected at the start, so the first generate call in the constructor works for a male
     * character.
     */
    private final JRadioButton maleButton = new JRadioButton("Male", true);
    private final JRadioButton femaleButton = new JRadioButton("Female");
    private final JTextField firstNameField = new JTextField(15);
    private final JTextField middleNameField = new JTextField(15);
    private final JTextField lastNameField = new JTextField(15);
    private final JTextArea descriptionArea = new JTextArea();

    public AddonCharacterDialog(ItemNode storyData) {
        super("Create " + SectionLabels.getCapitalCharacterText() + " From Add-Ons",
                DialogScreen.AddonCharacterGenerator);
        this.storyData = storyData;
        // The group keeps one button selected at a time, so getGender, which only checks
        // femaleButton, gives Male exactly when Female is not chosen.
        ButtonGroup genderGroup = new ButtonGroup();
        genderGroup.add(maleButton);
        genderGroup.add(femaleButton);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        JButton generateButton = new JButton("Generate");
        generateButton.setToolTipText("Create new names and text from the add-on data");
        generateButton.addActionListener(e -> generate());

        // A label column, then a field column that grows and fills; each "wrap" below ends a row.
        JPanel fields = new JPanel(new MigLayout("", "[][grow,fill]", "[][][][][]"));
        fields.add(new JLabel("Gender"));
        JPanel genders = new JPanel();
        genders.add(maleButton);
        genders.add(femaleButton);
        genders.add(generateButton);
        fields.add(genders, "wrap");
        fields.add(new JLabel("First name"));
        fields.add(firstNameField, "wrap");
        fields.add(new JLabel("Middle name"));
        fields.add(middleNameField, "wrap");
        fields.add(new JLabel("Last name"));
        fields.add(lastNameField, "wrap");
        add(fields, BorderLayout.NORTH);
        add(new JScrollPane(descriptionArea), BorderLayout.CENTER);
        // Runs once while the dialog is built, after every field exists, so the dialog opens with
        // names and text already filled in.
        generate();
        setModal(true);
        hideCancelButton();
    }

    private Gender getGender() {
        return femaleButton.isSelected() ? Gender.Female : Gender.Male;
    }

    /**
     * Fills the names and the description with newly generated ones.
     */
    private void generate() {
        try {
            CharacterBuilder builder = new CharacterBuilder();
            builder.setIcon(getGender());
            builder.generateName2();
            // Kept in a local so the personality text uses the same first name that the field
            // shows.
            String firstName = builder.getFirstName();
            firstNameField.setText(firstName);
            middleNameField.setText(builder.getMiddleName());
            lastNameField.setText(builder.getLastName());

            PersonalityTextWriter personality = new PersonalityTextWriter();
            personality.setIcon(getGender());
            personality.setName(firstName);
            builder.reset();
            // The text is the personality, a blank line, then the appearance description, each
            // trimmed on its own.
            descriptionArea.setText(personality.getDisplayName().trim() + "\n\n"
                    + builder.getDescriptionSuffix().trim());
            descriptionArea.setCaretPosition(0);
        } catch (Exception ex) {
            // A failure is logged and then shown to the user; any fields already set before it
            // keep their new text.
            Logger.logMessage("Cannot generate add-on character " + ex);
            Messages.showError("Cannot create the " + SectionLabels.getCapitalCharacterText()
                    + " from the add-on data\n\n" + ex);
        }
    }

    /**
     * OK adds the character to the project, in the way a random character is added.
     */
    @Override
    public boolean confirm() {
        if (isOkPressed()) {
            // The story's last character is filled in, not a newly made one, and its previous
            // names, gender and description are overwritten.
            Character character = storyData.getStory().getLastCharacter();
            character.setFirstName(firstNameField.getText().trim());
            character.setMiddleName(middleNameField.getText().trim());
            character.setLastName(lastNameField.getText().trim());
            // The usual name is copied from the first name field.
            character.setUsualName(firstNameField.getText().trim());
            character.setGender(getGender());
            character.setDescription(descriptionArea.getText().trim());
            Element element = character.getElement();
            // The element is appended before the events are published, so listeners find it under
            // the characters element.
            storyData.getCharactersElement().appendChild(element);
            EventBus.publish(new ElementWrapper(element));
            ProjectHolder.setProject(storyData.getRootElement());
            EventBus.publish(new ElementInsertedEvent(element));
        }
        // Returns false whether or not OK was pressed.
        return false;
    }
}
