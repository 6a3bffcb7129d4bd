package naming;

import app.document.element.SectionLabels;

/**
 * The names shown for chapters and scenes, which the user can change in the settings.
 */
public final class StoryNames {

	private StoryNames() {
	}

	/**
	 * @return the chapter name with a capital first letter, e.g. "Chapter"
	 */
	public static String getChapterName() {
		// Nothing is cached here, so the name is whatever SectionLabels returns at the time of the
		// call.
		return SectionLabels.getCapitalChapterText();
	}

	/**
	 * @return the scene name with a capital first letter, e.g. "Scene"
	 */
	public static String getSceneName() {
		return SectionLabels.getCapitalSceneText();
	}
}
