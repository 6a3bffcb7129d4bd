/*
 * Each run builds a new StoryDialog from the story that the given item node holds at that moment,
 * then shows it.
 */
package editor.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.characters.ItemNode;
import app.stats.StoryDialog;

/**
 * Opens the total word count dialog of the project.
 */
public class StoryDialogAction extends AbstractAction {

    private final ItemNode storyData;

    public StoryDialogAction(ItemNode storyData) {
        this.storyData = storyData;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The node must not be null, since the story is read here on every run.
        StoryDialog dialog = new StoryDialog(storyData.getStory());
        dialog.setVisible(true);
    }
}
