/*
 * Derives a page count from the story's project word count and the words-per-page value, which is
 * read from and written to application settings on every call.
 */
package app.story.pagecount;

import app.timing.PageCounter;

import app.stats.WordCounter;
import app.stats.StoryWordCounter;

import app.characters.Story;

import app.settings3.SettingKey;

public class StoryPageCounter implements PageCounter {

	private final WordCounter	wordCounter;

	public StoryPageCounter(Story story) {
		wordCounter = new StoryWordCounter(story);
	}

	@Override
	public long getPageCount() {
		long result = 0;

		// Zero or negative words-per-page leaves the count at 0; for example 1001 words at 250 per
		// page gives (1001 + 249) / 250 = 5.
		if (getWordsPerPage() > 0) {
			// page count rounded up to whole pages
			result = (wordCounter.getProjectWordCount() + (getWordsPerPage() - 1)) / getWordsPerPage();
		}
		return result;
	}

	public long getWordsPerPage() {
		return SettingKey.WORDS_PER_PAGE.getLong();
	}

	@Override
	public void setWordsPerPage(long words) {
		SettingKey.WORDS_PER_PAGE.setLong(words);
	}

}
