package utils;

import app.characters.ItemNode;

/**
 * Holds a reference to the story data.
 */
public class StoryDataHolder {

    private static ItemNode storyData = null;


    public static void setStoryData(ItemNode storyData) {
        StoryDataHolder.storyData = storyData;
    }

}
