/*
 * Drives OpenProjectAction in two ways. The first test calls loadProject directly while an
 * OutlineTree is shown in a visible frame. The other tests run actionPerformed with a DialogDriver
 * that picks a file, which is either an old-format file written into a temporary folder or a text
 * file that is not a project. Each converted file is read back with ProjectFileReader and walked
 * with XmlUtils, part by part. In the failure case the frame title and ProjectFileSaver's current
 * path must stay as they were.
 */
package app.recent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import app.characters.Character;
import app.characters.StoryDocument;
import app.event.DefaultEventBusService;
import app.project.loader.ExampleProject;
import app.project.loader.ProjectFileReader;
import app.resources.AppPaths;
import app.tree.OutlineTree;
import app.tree.StoryTreeRenderer;
import utils.StoryXml;
import xmlutils.XmlUtils;

/**
 * File > Open: OpenProjectAction loads a project into the story document the outline tree shows;
 * an old ".wnw" project is converted and written once as ".wnwx" beside it.
 */
@Timeout(60)
@ExtendWith(ProjectFolderReset.class)
class OpenProjectActionTest {

	@Test
	void opensTheExampleIntoTheOutlineTree() throws Exception {
		StoryDocument project = new StoryDocument();
		JFrame frame = new JFrame();
		// A one-element array lets the second lambda reach the tree built inside the first,
		// because a lambda can capture only effectively final locals.
		OutlineTree[] tree = new OutlineTree[1];
		SwingUtilities.invokeAndWait(() -> {
			AppPaths.setProjectData(project);
			tree[0] = new OutlineTree(new DefaultEventBusService());
			frame.add(new JScrollPane(tree[0]));
			frame.setSize(300, 600);
			frame.setVisible(true);

			// loadProject returns the root element it installed, and the next assertion checks
			// that this is the root the document now holds.
			Element root = new OpenProjectAction(frame, project).loadProject("example.wnwx", project);

			assertEquals(root, project.getRoot());
			// The title is the file name exactly as it was passed, here relative to the working
			// folder.
			assertEquals("example.wnwx", frame.getTitle());
			assertEquals("The Lighthouse Keeper", project.getStory().getTitle());
			assertEquals(1, project.getStory().getChapterCount());
			assertEquals(2, project.getStory().getSceneCount());
		});
		// A second invokeAndWait runs after any events queued during the load, so the rows are
		// read only once the tree has reacted to the new project.
		SwingUtilities.invokeAndWait(() -> {
			StoryTreeRenderer renderer = new StoryTreeRenderer();
			// Each visible node is turned into the text the renderer would draw. The check below
			// only needs each label to be contained in some row, not to equal it.
			List<String> rows = tree[0].getVisibleNodes().stream().map(renderer::getLabel).collect(Collectors.toList());
			for (String label : List.of("The Lighthouse Keeper", "The Storm", "Lamp Room", "The Rocks", "Martha", "Tom", "Gull Rock")) {
				assertTrue(rows.stream().anyMatch(row -> row.contains(label)), label + " not in " + rows);
			}
			frame.dispose();
		});
	}

	@Test
	void convertsAnOldWnwProjectAndSavesItAsWnwx(@TempDir Path dir) throws Exception {
		Path old = dir.resolve("tale.wnw");
		// The old format uses WN-prefixed element names. The chapter title carries surrounding
		// spaces, and the character has two traits, each in its own trait element.
		Files.writeString(old, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<WNStory><version>3.0</version>"
				+ "<title>Old Tale</title><author>Ann Author</author><summary>An old summary.</summary>"
				+ "<WNChapter><id>5</id><title> First </title><description>Chapter text.</description></WNChapter>"
				+ "<WNCharacter><id>7</id><firstName>Ann</firstName><WNPersonality><trait><kindness>70</kindness></trait><trait><honesty>50</honesty></trait></WNPersonality></WNCharacter>"
				+ "<WNLocation><id>8</id><title>Town</title></WNLocation></WNStory>");
		// An example project is already open, so the conversion has to replace a loaded project.
		StoryDocument project = ExampleProject.load();
		JFrame frame = new JFrame();

		try (DialogDriver dialogs = new DialogDriver().choose(old.toFile())) {
			SwingUtilities.invokeAndWait(() -> new OpenProjectAction(frame, project).actionPerformed(null));
			assertTrue(dialogs.allMessages().contains("older 'wnw' format"), dialogs.allMessages());
		}
		frame.dispose();

		// The new file sits beside the old one under the same base name, so tale.wnw gives
		// tale.wnwx.
		File wnwx = dir.resolve("tale.wnwx").toFile();
		assertTrue(wnwx.exists());
		// After conversion the frame title is the full path of the new file, not of the old one.
		assertEquals(wnwx.getPath(), frame.getTitle());
		Element saved = new ProjectFileReader(new StoryDocument()).parseFile(wnwx.getPath());
		// The converted root element is "story" in place of WNStory.
		assertEquals("story", saved.getNodeName());
		assertEquals("Old Tale", XmlUtils.getText(StoryXml.getOverview(saved), "title"));
		Element chapter = XmlUtils.getFirstChild(XmlUtils.getFirstChild(saved, "chapters"), "chapter");
		// " First " is stored as "First", so chapter titles are trimmed during conversion.
		assertEquals("First", XmlUtils.getText(chapter, "title"));
		// The old chapter description ends up as the description of the chapter's first scene.
		assertEquals("Chapter text.", XmlUtils.getText(XmlUtils.getFirstChild(chapter, "scene"), "description"));
		Element character = XmlUtils.getFirstChild(XmlUtils.getFirstChild(saved, "characters"), "character");
		assertEquals("Ann", XmlUtils.getText(character, "firstName"));
		assertEquals(1, new Character(character).getPersonality().getTraits().size());
		assertEquals("Town", XmlUtils.getText(XmlUtils.getFirstChild(XmlUtils.getFirstChild(saved, "locations"), "location"), "title"));
	}

	@Test
	void convertsEverySubmissionOfAnOldProject(@TempDir Path dir) throws Exception {
		// Two WNRecord elements under the old root should become two submissions.
		Path old = Files.writeString(dir.resolve("subs.wnw"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<WNStory><version>3.0</version>"
				+ "<title>Subs</title><WNRecord><title>One</title></WNRecord><WNRecord><title>Two</title></WNRecord></WNStory>");
		StoryDocument project = ExampleProject.load();
		JFrame frame = new JFrame();
		try (DialogDriver dialogs = new DialogDriver().choose(old.toFile())) {
			SwingUtilities.invokeAndWait(() -> new OpenProjectAction(frame, project).actionPerformed(null));
		}
		frame.dispose();

		Element saved = new ProjectFileReader(new StoryDocument()).parseFile(dir.resolve("subs.wnwx").toString());
		// No element with the old name is left anywhere in the tree, and both records appear as
		// submission children of a submissions element.
		assertEquals(0, saved.getElementsByTagName("WNRecord").getLength());
		assertEquals(2, XmlUtils.getChildren(XmlUtils.getFirstChild(saved, "submissions"), "submission").size());
	}

	@Test
	void keepsTheOpenProjectWhenTheFileIsNotAProject(@TempDir Path dir) throws Exception {
		// The file is plain text under the project extension, so its name alone does not make it a
		// project.
		Path bad = Files.writeString(dir.resolve("x.wnwx"), "Just some text.");
		StoryDocument project = ExampleProject.load();
		// The frame starts out titled with the example's name, so an unchanged title shows that
		// the failed open left it alone.
		JFrame frame = new JFrame("example.wnwx");
		try (DialogDriver dialogs = new DialogDriver().choose(bad.toFile())) {
			SwingUtilities.invokeAndWait(() -> new OpenProjectAction(frame, project).actionPerformed(null));
			assertTrue(dialogs.allMessages().contains("Cannot open"), dialogs.allMessages());
		}
		frame.dispose();
		assertEquals("example.wnwx", frame.getTitle());
		// The current project path also still names the example.
		assertEquals("example.wnwx", ProjectFileSaver.getCurrentProjectPath());
	}
}
