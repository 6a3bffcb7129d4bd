package app.character.generator;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.bushe.swing.event.EventBus;

import app.characters.Character;
import app.events3.ElementChangedEvent;
import dialogs.DialogPanel;
import dialogs.DialogScreen;
import logging.Logger;
import message.Messages;

/**
 * Dialog that writes text about a character from the add-on data. The text can be edited or
 * written again; OK adds it to the end of the character's description.
 */
abstract class GeneratedTextDialog extends DialogPanel {

    private final Character character;
    private final JTextArea textArea;

    /**
     * createText is not called here. Subclasses call generate at the end of their own constructor,
     * once their state is set.
     */
    GeneratedTextDialog(String title, DialogScreen screen, Character character) {
        super(title, screen);
        this.character = character;
        textArea = new JTextArea();
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        JButton generateButton = new JButton("Generate Again");
        generateButton.setToolTipText("Write new text for " + character.getNameOr(""));
        generateButton.addActionListener(e -> generate());
        JPanel buttons = new JPanel();
        buttons.add(generateButton);
        add(new JScrollPane(textArea), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setModal(true);
    }

    protected Character getCharacter() {
        return character;
    }

    /**
     * @return new text about the character.
     * @throws Exception when the add-on data cannot be read.
     */
    protected abstract String createText() throws Exception;

    /**
     * Replaces the text shown with newly written text.
     */
    protected final void generate() {
        try {
            // On failure, the text shown earlier stays.
            textArea.setText(createText());
            textArea.setCaretPosition(0);
        } catch (Exception ex) {
            Logger.logMessage("Cannot generate character text " + ex);
            Messages.showError("Cannot create the text from the add-on data\n\n" + ex);
        }
    }

    /**
     * OK adds the text, if any, to the end of the description.
     */
    @Override
    public boolean confirm() {
        // Text made only of whitespace adds nothing.
        String text = textArea.getText().trim();
        if (isOkPressed() && !text.isEmpty()) {
            String description = character.getDescription();
            // A blank description is replaced, so the text never starts with a blank line.
            // Example: "Tall." and "Brown eyes." give "Tall.\n\nBrown eyes."
            if (description != null && !description.trim().isEmpty()) {
                description = description + "\n\n" + text;
            } else {
                description = text;
            }
            character.setDescription(description);
            // Published so views of the character reload the changed element.
            EventBus.publish(new ElementChangedEvent(character.getElement()));
        }
        return false;
    }
}
