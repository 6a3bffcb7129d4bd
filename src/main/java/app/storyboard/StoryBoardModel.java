package app.storyboard;

import app.characters.ItemNode;

/**
 * Holds the story data shown on the storyboard.
 */
public class StoryBoardModel {

    // needs to be set from the call hierarchy above
    private ItemNode storyData = null;


    /**
     * @return the storyData property interface.
     */
    public ItemNode getStoryData() {
        return this.storyData;
    }


    /**
     * Sets the storyData property interface from a call hierarchy above.
     *
     * @param storyData is the story data the model holds.
     */
    public void setStoryData(final ItemNode storyData) {
        checkStoryData(storyData);
        this.storyData = storyData;
    }


    private void checkStoryData(final ItemNode storyData) {
        if (storyData == null) {
            // Fails at once on null so that the getter never hands out a null once data has been
            // set.
            throw new IllegalStateException(
                    "StoryData is null. Call setStoryData() first.");
        }
    }

}
