/*
 * Menu action for the given story data. It opens the add-on character dialog only when
 * UnlockValidator reports the product unlocked; otherwise it shows the demo error.
 */
package character;

import static language.Utils.translate;

import app.character.generator.AddonCharacterDialog;
import app.characters.ItemNode;
import app.unlock.UnlockValidator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import message.Messages;

public class AddCharacterAction extends AbstractAction
{
    private final ItemNode storyData;
    public AddCharacterAction(ItemNode data)
    {
        storyData = data;
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {
        UnlockValidator uv = new UnlockValidator();
        if (uv.isUnlocked() == false)
        {
            Messages.showError(translate("DEMO CANNOT ADD CHARACTERS"));
            // Returns before any dialog is created, so nothing about the story changes.
            return;
        }
        AddonCharacterDialog dialog = new AddonCharacterDialog(storyData);
        dialog.setVisible(true);

    }
}
