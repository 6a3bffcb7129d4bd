/*
 * Runs on the event thread over the example project. An XmlFindSource rooted at the story's root
 * element counts the matches for a word, first as plain text and then as whole words. A
 * StoryReplacer then replaces a name across the story, and the result is checked through the
 * document's full text.
 */
package app.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;

/**
 * Global find lists the items whose text holds a word; Global replace changes
 * it throughout the story.
 */
@Timeout(60)
class StoryReplacerTest {

	@Test
	void findsAndReplacesThroughoutTheStory() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			StoryDocument project = ExampleProject.load();

			XmlFindSource find = new XmlFindSource();
			find.setRoot(project.getRootElement());
			find.setTargetText("keeper");
			List<FindResult> found = find.findMatches();
			// The list of results is printed if the count is not 2.
			assertEquals(2, found.size(), found.toString());
			// The search keeps its root and options, and only the target text changes for the
			// second count.
			find.setWholeWords(true);
			find.setTargetText("rock");
			assertEquals(0, find.findMatches().size());

			// The returned count is the number of replacements made, which must be more than one
			// for a name used throughout the example.
			int count = new StoryReplacer("Martha", "Marta", true, true).replaceInStory(project.getStory());
			assertTrue(count > 1, "" + count);
			assertTrue(!project.getText().contains("Martha") && project.getText().contains("Marta"));
		});
	}
}
