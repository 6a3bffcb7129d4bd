package help2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Search help: the index built from the help pages finds pages by their words, and each
 * hit's path names the page as it is spelled on disk, although the index gives the folder in
 * sentence case and the page in lower case.
 */
class HelpItemTest {

	@Test
	void hitsOpenTheirPages() throws Exception {
		// 50 is the most hits returned.
		List<HelpItem> hits = new SearchIndex().search("spelling", 50);
		assertFalse(hits.isEmpty());
		// The hit is picked by the start of its toString, the folder followed by " ::".
		assertEquals("Spell Checking/introduction_to_spell_checking.htm", find(hits, "Spell Checking ::").getHelpPath());
		List<String> paths = new ArrayList<>();
		for (HelpItem hit : new SearchIndex().search("chapter", 50)) {
			paths.add(hit.getHelpPath());
			// Each path is checked on disk, so on a case-sensitive file system its casing must
			// match.
			assertTrue(new File("help/" + hit.getHelpPath()).isFile(), hit.getHelpPath());
		}
		// the folder spelled two ways in the code, told apart by the page it holds
		assertTrue(paths.contains("Chapters and Scenes/Chapters.htm"), paths.toString());
		assertTrue(paths.contains("Chapters And Scenes/introduction_to_chapters_and_scenes.htm"), paths.toString());
	}

	private static HelpItem find(List<HelpItem> hits, String start) {
		for (HelpItem hit : hits) {
			if (hit.toString().startsWith(start)) {
				return hit;
			}
		}
		// The message lists every hit when none starts with the text.
		throw new AssertionError(start + " not in " + hits);
	}
}
