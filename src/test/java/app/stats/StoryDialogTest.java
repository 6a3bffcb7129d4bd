/*
 * Checks the word total of the statistics dialog built from the example project. Each case sets
 * the word-count settings, builds a StoryDialog and reads the total off its labels through total.
 * The chapter-summary case turns its setting back off in finally, so later cases start with it
 * off.
 */
package app.stats;

import static app.book.export.SetupDialogs.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.settings3.SettingKey;
import controls.OptionCheckBox;

/**
 * Writing tools > Total word count adds up the parts of the project that are ticked.
 */
@Timeout(60)
class StoryDialogTest {

	/** The number shown beside "Total Words". */
	private static String total(StoryDialog dialog) {
		// Labels are gathered in the order findAll visits them, and the total is the label right
		// after the one reading "Total Words". If that label is absent, the value "no total" makes
		// the assertion fail with readable output.
		List<JLabel> labels = new ArrayList<>();
		findAll(dialog, JLabel.class, labels);
		for (int i = 0; i < labels.size(); i++) {
			if ("Total Words".equals(labels.get(i).getText().trim())) {
				return labels.get(i + 1).getText().trim();
			}
		}
		return "no total";
	}

	@Test
	void countsTickedParts() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = ExampleProject.load();
			// The overview option is forced off first, so the starting total is the
			// chapters-and-scenes figure of 37 whatever the setting held before.
			SettingKey.WORD_COUNT_INCLUDE_OVERVIEW.setBoolean(false);
			StoryDialog dialog = new StoryDialog(project.getStory());
			// by default chapters and scenes
			assertEquals("37", total(dialog));
			List<OptionCheckBox> boxes = new ArrayList<>();
			findAll(dialog, OptionCheckBox.class, boxes);
			// Index 1 is taken to be the overview option. Ticking it adds the overview's 17 words
			// (54 − 37), and unticking it takes them off again.
			OptionCheckBox overview = boxes.get(1);
			overview.doClick();
			assertEquals("54", total(dialog));
			overview.doClick();
			assertEquals("37", total(dialog));
		});
	}

	@Test
	void countsTheChapterSummaryInTheTotal() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = ExampleProject.load();
			SettingKey.WORD_COUNT_INCLUDE_OVERVIEW.setBoolean(false);
			SettingKey.WORD_COUNT_INCLUDE_CHAPTER_SUMMARY.setBoolean(true);
			try {
				// chapters and scenes (37) and the chapter summary "Storm, wreck and rescue." (4)
				assertEquals("41", total(new StoryDialog(project.getStory())));
			} finally {
				SettingKey.WORD_COUNT_INCLUDE_CHAPTER_SUMMARY.setBoolean(false);
			}
		});
	}
}
