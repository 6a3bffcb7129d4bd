/*
 * Implemented by AutoSaveManager, whose start schedules nothing unless setStoryData ran first.
 */
package autosave;

import app.characters.ItemNode;

public interface AutoSaveTarget {

	void start();

	void setStoryData(ItemNode storyData);

}
