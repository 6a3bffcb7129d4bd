/*
 * Tests the automatic import by queueing a file for the chooser of a DialogDriver and running
 * ImportFileAction on the example project. It then reads the message boxes the action showed. One
 * test exports the example book in four formats with the export tests' helper and imports each one
 * back. The other tests write plain text files whose heading lines start with an item kind.
 * importInto is static and is also called from the import options test.
 */
package ui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Function;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import app.book.export.BookExportActionTest;
import app.book.export.DocxExportAction;
import app.book.export.HtmlExportAction;
import app.book.export.RtfExportAction;
import app.book.export.TxtExportAction;
import app.characters.Chapter;
import app.characters.Character;
import app.characters.ItemNode;
import app.characters.StoryDocument;
import app.project.loader.ProjectLoader;
import app.recent.DialogDriver;
import app.resources.AppPaths;

/**
 * Import > Import automatic: a file is split at its headings into chapters and scenes (and other
 * items by their heading word) which are added to the project.
 */
@Timeout(60)
class ImportFileActionTest {

	/**
	 * JUnit gives each test a fresh temporary folder and removes it afterwards.
	 */
	@TempDir
	File folder;

	/** Imports the file into the example project; returns the project and the messages shown. */
	static String importInto(StoryDocument project, File file) throws Exception {
		// The project is registered as the current project data before it is loaded and imported
		// into.
		AppPaths.setProjectData(project);
		// A new main frame is put in place for the import, and the previous one is restored in
		// finally.
		JFrame old = BookExportActionTest.setMainFrame(new JFrame());
		try (DialogDriver dialogs = new DialogDriver()) {
			// The file is queued as the answer to the file chooser that the action opens.
			dialogs.choose(file);
			SwingUtilities.invokeAndWait(() -> {
				// Loading the example runs on the event thread just before the action, so the
				// import adds to the example's items. With one chapter already present, importing
				// one chapter makes two.
				new ProjectLoader().loadProjectElement(project, "example.wnwx");
				new ImportFileAction(project).actionPerformed(null);
			});
			return dialogs.allMessages();
		} finally {
			BookExportActionTest.setMainFrame(old);
		}
	}

	@ParameterizedTest
	@ValueSource(strings = { "docx", "rtf", "html", "txt" })
	void importsTheBookItExported(String format) throws Exception {
		// Each format picks the matching export action constructor; txt falls to the default
		// branch.
		Function<ItemNode, AbstractAction> export = switch (format) {
			case "docx" -> DocxExportAction::new;
			case "rtf" -> RtfExportAction::new;
			case "html" -> HtmlExportAction::new;
			default -> TxtExportAction::new;
		};
		File file = new File(folder, "book." + format);
		BookExportActionTest.export(export, file);

		StoryDocument project = new StoryDocument();
		String messages = importInto(project, file);
		// The exported book holds one chapter with two scenes, and the message reports them in
		// this wording.
		assertTrue(messages.contains("Added 1 Chapter Added 2 Scenes"), messages);
		assertEquals(2, project.getStory().getChapterCount());
		// Index 1 is the imported chapter; the example's own chapter sits at index 0.
		Chapter imported = project.getStory().getChapter(1);
		assertTrue(imported.getDescription().contains("The night the stranger arrives."), imported.getDescription());
		assertEquals(2, imported.getScenes().size());
		assertTrue(imported.getScene(0).getDescription().contains("Martha trims the wick"));
	}

	@Test
	void addsEachItemToItsOwnSection() throws Exception {
		File file = new File(folder, "items.txt");
		Files.writeString(file.toPath(), "Location Harbour\nA small stone quay.\n\nNote Tides\nCheck the tide tables.\n\n"
				+ "Event The Wreck\nThe ship breaks up.\n");
		StoryDocument project = new StoryDocument();
		String messages = importInto(project, file);
		// The message lists the kinds as Event, Location, Note, which is not the file's order of
		// Location, Note, Event.
		assertTrue(messages.contains("Added 1 Event Added 1 Location Added 1 Note"), messages);
		// The example already holds a location, so Harbour is the second one, at index 1.
		assertEquals(2, project.getStory().getLocationCount());
		assertEquals("Harbour", project.getStory().getLocation(1).getTitle());
	}

	@Test
	void keepsACharacterNameThatStartsLikeATitle() throws Exception {
		File file = new File(folder, "cast.txt");
		// The words after "Character" on the heading line become the first and last names checked
		// below.
		Files.writeString(file.toPath(), "Character Drake Mills\nThe keeper's son.\n");
		StoryDocument project = new StoryDocument();
		importInto(project, file);
		// The imported character is taken as the last one in the story's list.
		Character added = project.getStory().getCharacter(project.getStory().getCharacterCount() - 1);
		assertEquals("Drake", added.getFirstName());
		assertEquals("Mills", added.getLastName());
	}
}
