/*
 * Round-trips the example project through StoryWriter and ProjectLoader on the Swing thread. The
 * overview title is first set to text holding an accented letter, angle brackets, an ampersand and
 * curly quotes, so the save has to escape these and the load has to restore them. The test then
 * compares the reloaded document's title and its chapter, scene and character counts. It also
 * checks the whole text content with whitespace removed, the file name, and that the document is
 * not marked as changed.
 */
package app.project.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

import app.characters.StoryDocument;
import app.characters.StoryWriter;
import app.recent.ProjectFolderReset;
import app.resources.AppPaths;
import utils.StoryXml;
import xmlutils.XmlUtils;

/**
 * What StoryWriter saves, ProjectLoader opens again unchanged.
 */
@Timeout(60)
@ExtendWith(ProjectFolderReset.class)
class ProjectLoaderTest {

	@Test
	void readsBackWhatStoryWriterSaved(@TempDir Path dir) throws Exception {
		String file = dir.resolve("book.wnwx").toString();
		StoryDocument written = new StoryDocument();
		StoryDocument read = new StoryDocument();
		String[] texts = new String[2];
		SwingUtilities.invokeAndWait(() -> {
			AppPaths.setProjectData(written);
			new ProjectLoader().loadProjectElement(written, "example.wnwx");
			XmlUtils.setText(StoryXml.getOverview(written.getRoot()), "title", "Ça & <Ω> “quoted”");
			try {
				new StoryWriter(written).save(file, written.getRoot());
			} catch (java.io.IOException e) {
				// Rethrown unchecked because the Runnable passed to invokeAndWait cannot throw
				// IOException.
				throw new IllegalStateException(e);
			}
			// Whitespace is stripped before comparing, so differences in indentation or line
			// breaks from writing do not count.
			texts[0] = written.getRoot().getTextContent().replaceAll("\\s+", "");

			new ProjectLoader().loadProjectElement(read, file);
			texts[1] = read.getRoot().getTextContent().replaceAll("\\s+", "");
		});
		assertEquals("Ça & <Ω> “quoted”", read.getStory().getTitle());
		assertEquals(1, read.getStory().getChapterCount());
		assertEquals(2, read.getStory().getSceneCount());
		assertEquals(2, read.getStory().getCharacterCount());
		assertEquals(texts[0], texts[1]);
		assertEquals(file, read.getFileName());
		// A freshly loaded document must not be flagged as changed.
		assertFalse(read.hasChanged());
	}
}
