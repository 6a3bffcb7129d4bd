/*
 * Exports the example book to docx, then runs the interactive import on the example project with
 * that file chosen through the DialogDriver. The dialog callback presses buttons by their label.
 * The chapter is imported as a Location, the first scene as a Note, and the second scene is
 * ignored. The test then checks what the project gained and that "Import finished" was shown.
 */
package ui.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import app.book.export.BookExportActionTest;
import app.book.export.DocxExportAction;
import app.book.export.SetupDialogs;
import app.characters.StoryDocument;
import app.project.loader.ProjectLoader;
import app.recent.DialogDriver;
import app.resources.AppPaths;

/**
 * Import > Import interactive: each section of the file is shown in turn and added as the kind of
 * item chosen for it, or ignored.
 */
@Timeout(60)
class ImportInteractiveActionTest {

	@TempDir
	File folder;

	private static void click(JDialog dialog, String text) {
		// Buttons are searched anywhere in the dialog and matched on exact text; orElseThrow fails
		// when no button carries that label.
		List<AbstractButton> buttons = SetupDialogs.findAll(dialog, AbstractButton.class);
		buttons.stream().filter(b -> b.getText().equals(text)).findFirst().orElseThrow().doClick();
	}

	@Test
	void addsEachSectionAsTheChosenItem() throws Exception {
		File file = new File(folder, "book.docx");
		BookExportActionTest.export(DocxExportAction::new, file);

		StoryDocument project = new StoryDocument();
		AppPaths.setProjectData(project);
		JFrame old = BookExportActionTest.setMainFrame(new JFrame());
		try (DialogDriver dialogs = new DialogDriver()) {
			dialogs.choose(file).onDialog(dialog -> {
				// the book's chapter, first scene and second scene
				click(dialog, "Import as a Location");
				click(dialog, "Import section");
				click(dialog, "Import as a Note");
				click(dialog, "Import section");
				click(dialog, "Ignore section");
			});
			SwingUtilities.invokeAndWait(() -> {
				new ProjectLoader().loadProjectElement(project, "example.wnwx");
				new ImportInteractiveAction(project).actionPerformed(null);
			});
			assertTrue(dialogs.allMessages().contains("Import finished"), dialogs.allMessages());
		} finally {
			BookExportActionTest.setMainFrame(old);
		}
		// No section was imported as a chapter, so only the example's own chapter remains.
		assertEquals(1, project.getStory().getChapterCount());
		assertEquals(2, project.getStory().getLocationCount());
		// The new location's title comes from the chapter heading, including its number.
		assertEquals("1 The Storm", project.getStory().getLocation(1).getTitle());
		// Exactly one note element in the whole document, the one made from the first scene.
		assertEquals(1, project.getXmlRoot().getElementsByTagName("note").getLength());
	}
}
