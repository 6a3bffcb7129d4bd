/*
 * Computes the story's word count per section for WordCounter. Each section getter checks its own
 * WORD_COUNT_INCLUDE_* setting on every call and returns 0 when it is off. Chapters, scenes and
 * the two summaries come from totals kept by Story. The other sections loop over an item set: each
 * item's markup description is turned into plain text, its title is appended when the titles
 * setting is on, and the per-item counts are summed. The getter names do not describe the
 * sections; the setting each one checks does. getProjectWordCount adds all thirteen section
 * getters.
 */
package app.stats;

import app.characters.TalneZaItem;
import app.characters.TalneZaSet;
import app.characters.Character;
import app.characters.Event;
import app.characters.FrontMatterItem;
import app.characters.FrontMatterSet;
import app.characters.Idea;
import app.characters.IdeaSet;
import app.characters.Location;
import app.characters.LocationSet;
import app.characters.NoteItem;
import app.characters.NoteSet;
import app.characters.PropSet;
import app.characters.Story;
import app.characters.StoryProp;
import app.character.CharacterSet;
import app.editor4.EventSet;
import app.settings3.SettingKey;
import app.text.MarkupText;

import text.TextUtils;

public class StoryWordCounter implements WordCounter {
	/**
	 * The story is read on every call, so counts follow its current contents and the current
	 * settings.
	 */
	private final Story project;
	
	public StoryWordCounter(final Story project) {
		this.project = project;
	}

	@Override
	public long getProjectWordCount() {
		// Because every getter returns 0 when its section is off, the sum only includes checked
		// sections. For example, an overview of 120 words plus 300 words of notes with notes
		// unchecked gives 120.
		return getProjectSentenceCount()
		+ getChapterPageCount()
		+ getProjectCharacterCount()
		+ getProjectParagraphCount()
		+ getChapterWordCount()
		+ getProjectPageCount()
		+ getChapterCharacterCount()
		+ getSceneWordCount()
		+ getSceneSentenceCount()
		+ getSceneCharacterCount()
		+ getSceneParagraphCount()
		+ getChapterParagraphCount()
		+ getChapterSentenceCount()
		;
	}

	@Override
	public long getProjectSentenceCount() {
		long result = 0;
		if (SettingKey.WORD_COUNT_INCLUDE_OVERVIEW.getBoolean()) {
			// The title stays empty unless the titles setting is on, so by default only the
			// description and a trailing space are counted.
			String title = "";
			if (SettingKey.WORD_COUNT_INCLUDE_TITLES.getBoolean()) {
				title = project.getOverview().getTitle();
			}			
			// The description passes through MarkupText.toPlainText before counting, as in every
			// per-item getter below.
			result = TextUtils.getWordCount(MarkupText.toPlainText(project.getOverview().getDescription()) + " " + title);
		}
		return result;
	}

	@Override
	public long getProjectCharacterCount() {
		long result = 0;
		if (SettingKey.WORD_COUNT_INCLUDE_CHAPTERS.getBoolean()) {
			// The chapter total comes ready from Story; this getter never applies the titles flag
			// itself.
			result = project.getTotalChapterWords();
		}
		return result;
	}

	@Override
	public long getChapterSentenceCount() {
		long result = 0;
		if (SettingKey.WORD_COUNT_INCLUDE_CHAPTER_SUMMARY.getBoolean()) {
			// The chapter summary, scene summary and scenes totals below also come straight from
			// Story, each gated by its own setting.
			result = project.getTotalChapterCharacters();
		}
		return result;
	}

	@Override
	public long getChapterWordCount() {
		long result = 0;
		if (SettingKey.WORD_COUNT_INCLUDE_SCENE_SUMMARY.getBoolean()) {
			result = project.getTotalChapterSegments();
		}
		return result;
	}

	@Override
	public long getProjectParagraphCount() {
		long result = 0;
		if (SettingKey.WORD_COUNT_INCLUDE_SCENES.getBoolean()) {
			result = this.project.getTotalChapterItems();	
		}
		return result;
	}

	@Override
	public long getChapterCharacterCount() {
		long result = 0;
		if (SettingKey.WORD_COUNT_INCLUDE_CHARACTERS.getBoolean()) {
			final CharacterSet set = this.project.getCharacterSet();
			// Each character is counted on its own and the counts are summed; an empty set leaves
			// the result at 0.
			for(int i=0; i < set.size(); i++) {
				final Character character = set.get(i);
				String title = "";
				// The titles setting is read again for each item, inside the loop.
				if (SettingKey.WORD_COUNT_INCLUDE_TITLES.getBoolean()) {
					title = character.getName();	
				}
				final String description = MarkupText.toPlainText(character.getDescription());
				result += TextUtils.getWordCount(description + " " + title);
			}
		}
		return result;
	}

	@Override
	public long getSceneWordCount() {
		long result = 0;
		if (SettingKey.WORD_COUNT_INCLUDE_EVENTS.getBoolean()) {
			final EventSet set = project.getEventSet();
			// Events are summed the same way: plain-text description plus an optional title, per
			// item.
			for(int i=0; i < set.size(); i++) {
				final Event event = set.get(i);
				String title = "";
				if (SettingKey.WORD_COUNT_INCLUDE_TITLES.getBoolean()) {
					title = event.getTitle();
				}
				result += TextUtils.getWordCount(MarkupText.toPlainText(event.getDescription()) + " " + title);
			}
		}
		return result;
	}

	@Override
	public long getSceneSentenceCount() {
		long result = 0;
		if (SettingKey.WORD_COUNT_INCLUDE_LOCATIONS.getBoolean()) {
			final LocationSet set = project.getLocationSet();
			for(int i=0; i < set.size(); i++) {
				// The set's get result is cast to Location before its description and title are
				// read.
				final Location location= (Location)set.get(i);
				final String description = location.getDescription();
				String title = "";
				if (SettingKey.WORD_COUNT_INCLUDE_TITLES.getBoolean()) {
					title = location.getTitle();
				}
				result += TextUtils.getWordCount(MarkupText.toPlainText(description) + " " + title);
			}
		}
		return result;
	}

	@Override
	public long getSceneCharacterCount() {
		long result = 0;
		if (SettingKey.WORD_COUNT_INCLUDE_PROPS.getBoolean()) {
			final PropSet set = project.getPropSet();
			// Props follow the same per-item pattern, gated by WORD_COUNT_INCLUDE_PROPS.
			for(int i=0; i < set.size(); i++) {
				final StoryProp item = set.get(i);
				final String description = item.getDescription();
				String title = "";
				if (SettingKey.WORD_COUNT_INCLUDE_TITLES.getBoolean()) {
					title = item.getTitle();
				}
				result += TextUtils.getWordCount(MarkupText.toPlainText(description) + " " + title);
			}
		}
		return result;
	}

	@Override
	public long getSceneParagraphCount() {
		long result = 0;
		if (SettingKey.WORD_COUNT_INCLUDE_NOTES.getBoolean()) {
			final NoteSet set = project.getNotesSet();
			// This getter counts notes and is gated by WORD_COUNT_INCLUDE_NOTES.
			for(int i=0; i < set.size(); i++) {
				final NoteItem note = set.get(i);
				final String description = note.getDescription();
				String title = "";
				if (SettingKey.WORD_COUNT_INCLUDE_TITLES.getBoolean()) {
					title = note.getTitle();
				}
				result += TextUtils.getWordCount(MarkupText.toPlainText(description) + " " + title);
			}
		}
		return result;
	}

	@Override
	public long getChapterParagraphCount() {
		long result = 0;
		if (SettingKey.WORD_COUNT_INCLUDE_IDEAS.getBoolean()) {
			final IdeaSet set = project.getIdeaSet();
			// This getter counts ideas and is gated by WORD_COUNT_INCLUDE_IDEAS.
			for(int i=0; i < set.size(); i++) {
				final Idea idea = set.get(i);	
				final String description = idea.getDescription();
				String title = "";
				if (SettingKey.WORD_COUNT_INCLUDE_TITLES.getBoolean()) {
					title = idea.getTitle();
				}
				result += TextUtils.getWordCount(MarkupText.toPlainText(description) + " " + title);
			}
		}
		return result;
	}

	@Override
	public long getChapterPageCount() {
		long result = 0;
		if (SettingKey.WORD_COUNT_INCLUDE_FRONT_MATTER.getBoolean()) {
			final FrontMatterSet set = this.project.getFrontMatterSet();
			// This getter counts front matter items and is gated by
			// WORD_COUNT_INCLUDE_FRONT_MATTER.
			for(int i=0; i < set.size(); i++) {
				final FrontMatterItem item = set.get(i);	
				final String description = item.getDescription();
				String title = "";
				if (SettingKey.WORD_COUNT_INCLUDE_TITLES.getBoolean()) {
					title = item.getTitle();
				}
				result += TextUtils.getWordCount(MarkupText.toPlainText(description) + " " + title);
			}
		}
		return result;
	}

	@Override
	public long getProjectPageCount() {
		long result = 0;
		// This getter counts the TalneZa set, gated by WORD_COUNT_INCLUDE_BACK_MATTER, the setting
		// behind the dialog's TalneZa row.
		if (SettingKey.WORD_COUNT_INCLUDE_BACK_MATTER.getBoolean()) {
			final TalneZaSet set = this.project.getTalneZaSet();
			for(int i=0; i < set.size(); i++) {
				final TalneZaItem item = set.get(i);
				final String description = item.getDescription();
				String title = "";
				if (SettingKey.WORD_COUNT_INCLUDE_TITLES.getBoolean()) {
					title = item.getTitle();
				}
				result += TextUtils.getWordCount(MarkupText.toPlainText(description) + " " + title);
			}
		}
		return result;
	}
}
