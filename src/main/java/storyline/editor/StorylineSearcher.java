package storyline.editor;

import app.characters.ItemNode;

import java.util.ArrayList;
import java.util.List;

import storyline.Storyline;

import text.TextUtils;

import utils.Args;

/** 
 * Finds out which storyline elements are mentioned in a text string.
*/
public class StorylineSearcher {
    
    /**
     * Returns copy all of the elements in the storyline
     */
    public List<Storyline> getAllStoryLines(ItemNode storyData) {
        checkStoryData(storyData);

        // A new list is returned so callers can change it without affecting the story's own list.
        return new ArrayList<>(storyData.getStorylines());
    }
    
    private void checkStoryData(ItemNode storyData) {
        Args.checkArgument(storyData, "Cannot get storylines from null story data");
    }

    /**
     * Searches the text for mentions of the storylines and returns
     * each storyline mentioned once.
     */
    public List<Storyline> findStoryLinesMentioned(ItemNode storyData, String aText) {
        checkStoryData(storyData);
        List<Storyline> list = getAllStoryLines(storyData);
        List<Storyline> result = new ArrayList<>();
        
        // Both sides are reduced to lower case alphanumerics, so case and punctuation do not
        // affect matching; matches are plain substrings, so a short name can match inside a longer
        // word.
        String searchText = TextUtils.getLowerCaseAlphaNumericText(aText);
        
        for (Storyline item : list) {
            String search = TextUtils.getLowerCaseAlphaNumericText(item.getDescription());
            // An empty normalized description would match any text, so it is skipped.
            if (search.length() > 0 && searchText.contains(search)) {
                // Duplicates are detected by id, so storylines sharing an id are returned only
                // once.
                if (!containsStoryLine(result, item.getId())) {
                    result.add(item);
                }
            }
        }
        
        return result;
    }
    
    private boolean containsStoryLine(List<Storyline> storylines, long id) {
        boolean result = false;
        for (Storyline item : storylines) {
            if (item.getId() == id) {
                result = true;
                break;
            }
        }
        return result;
    }
    
}
