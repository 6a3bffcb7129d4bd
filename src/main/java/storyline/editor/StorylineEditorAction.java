/*
 * Opens the storyline editor dialog for the story held by storyData whenever the action fires.
 */
package storyline.editor;

import app.characters.ItemNode;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import storyline.ui.StorylineEditorDialog;

/**
 * Shows the storyline editor for the story
 */
public class StorylineEditorAction extends AbstractAction {
    private final ItemNode storyData;

    public StorylineEditorAction(ItemNode storyData) {
        this.storyData = storyData;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The title reads the story's title and author at each click, so later edits appear.
        StorylineEditorDialog dialog = new StorylineEditorDialog("Storyline Editor for '"
            + storyData.getStory().getTitle() + "' by " + storyData.getStory().getOverview().getAuthor(), storyData);
        dialog.setVisible(true);
    }
}
