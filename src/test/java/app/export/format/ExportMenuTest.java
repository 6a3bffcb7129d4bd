/*
 * Drives each item editor's own Export menu to save one item. Every run loads the example project
 * and picks or creates the element for the given type. It builds that type's options menu into a
 * throwaway JMenu and clicks the matching entry of the ExportMenu found there. The DialogDriver
 * answers the file request with the target file and collects the messages shown. The tests then
 * read the written file back, as text or as PDF.
 */
package app.export.format;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.Supplier;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.book.export.BookExportActionTest;
import app.character.CharacterMenuBuilder;
import app.characters.StoryDocument;
import app.editor.LocationExportMenu;
import app.main.MainWindow;
import app.panel.options.OptionsMenuBuilder;
import app.project.loader.ProjectLoader;
import app.recent.DialogDriver;
import app.resources.AppPaths;
import app.story.editor.StoryContextMenu;
import editor.chapter.ChapterMenu;
import editor.frontmatter.FrontMatterMenu;
import R.NoteExportMenu;
import submission.SubmissionExportPanel;
import veldevel.SceneMenuBuilder;

/**
 * Editor tools > Export current item > As txt: the item's own export menu, as each item editor
 * builds it, writes the item shown in the editor.
 */
@Timeout(60)
class ExportMenuTest {

	/**
	 * A fresh folder per test keeps exports of different types from overwriting each other.
	 */
	@TempDir
	File folder;

	/**
	 * Creates a new item with two child texts and appends it under the first element named parent.
	 * A submission stores its title as sentTo and its text as amountDue; every other type uses
	 * title and description.
	 */
	private static Element add(Document xml, String parent, String name, String title, String text) {
		boolean submission = name.equals("submission");
		Element item = xml.createElement(name);
		Element titleNode = xml.createElement(submission ? "sentTo" : "title");
		titleNode.setTextContent(title);
		Element description = xml.createElement(submission ? "amountDue" : "description");
		description.setTextContent(text);
		item.appendChild(titleNode);
		item.appendChild(description);
		xml.getElementsByTagName(parent).item(0).appendChild(item);
		return item;
	}

	/**
	 * Each row is a type, the title it should show, and its text. Types taken from the example
	 * project must match the texts already in that project.
	 */
	@ParameterizedTest
	@CsvSource({
		"overview, The Lighthouse Keeper, A keeper finds a stranger washed up",
		"chapter, The Storm, The night the stranger arrives.",
		"scene, Lamp Room, Martha trims the wick",
		"location, Gull Rock Lighthouse, A white tower on a bare island",
		"character, Martha, The lighthouse keeper, forty and stubborn.",
		"matterItem, Dedication, For the keepers.",
		"note, Tides, Check the tide tables for 1921.",
		"submission, Gull Press, 25.00" })
	void exportsTheItemShown(String type, String title, String text) throws Exception {
		File file = new File(folder, type + ".txt");
		export(type, title, text, file, "As txt");
		String written = BookExportActionTest.readBack(file);
		assertTrue(written.contains(title), written);
		assertTrue(written.contains(text), written);
	}

	@Test
	void sceneStartsOnTheFirstPage() throws Exception {
		File file = new File(folder, "scene.pdf");
		// Title and text are left empty because a scene is not added. The first scene of the
		// example project is exported.
		export("scene", "", "", file, "As pdf");
		try (PDDocument pdf = Loader.loadPDF(file)) {
			PDFTextStripper firstPage = new PDFTextStripper();
			firstPage.setEndPage(1);
			String text = firstPage.getText(pdf);
			// Only the first page is stripped, so the scene heading must be on page 1.
			assertTrue(text.contains("Scene 1 Lamp Room"), text);
			// The whole scene must also fit on that one page.
			assertEquals(1, pdf.getNumberOfPages());
		}
	}

	/** Exports the item of the type, as its editor's export menu item with the text does. */
	private static void export(String type, String title, String text, File file, String menuText) throws Exception {
		// The project is registered in AppPaths before loading, in the same order used by the
		// other tests here.
		StoryDocument project = new StoryDocument();
		AppPaths.setProjectData(project);
		// The previous main frame is kept so the finally block can put it back.
		JFrame old = BookExportActionTest.setMainFrame(new JFrame());
		try (DialogDriver dialogs = new DialogDriver()) {
			// This file is handed to the driver for the export to write to.
			dialogs.choose(file);
			SwingUtilities.invokeAndWait(() -> {
				new ProjectLoader().loadProjectElement(project, "example.wnwx");
				Document xml = project.getXmlRoot().getOwnerDocument();
				// Front matter, notes and submissions are added fresh under their section
				// elements. For the other types, the first element with that tag is used.
				Element element = switch (type) {
					case "matterItem" -> add(xml, "frontMatter", type, title, text);
					case "note" -> add(xml, "notes", type, title, text);
					case "submission" -> add(xml, "submissions", type, title, text);
					default -> (Element) xml.getElementsByTagName(type).item(0);
				};
				// Each type maps to the menu builder its editor uses. A submission falls through
				// to the default branch.
				Supplier<OptionsMenuBuilder> menus = switch (type) {
					case "overview" -> () -> new StoryContextMenu(project);
					case "chapter" -> ChapterMenu::new;
					case "scene" -> SceneMenuBuilder::new;
					case "location" -> LocationExportMenu::new;
					case "character" -> CharacterMenuBuilder::new;
					case "matterItem" -> FrontMatterMenu::new;
					case "note" -> () -> new NoteExportMenu(null);
					default -> SubmissionExportPanel::new;
				};
				OptionsMenuBuilder builder = menus.get();
				JMenu tools = new JMenu();
				// The options are built first and the element is set afterwards, so the export
				// acts on the element shown.
				builder.buildOptions(tools, element);
				builder.setElement(element);
				ExportMenu export = DialogDriver.find(tools.getPopupMenu(), ExportMenu.class);
				// Every entry with the wanted text is clicked. Null entries, which JMenu returns
				// for separators, are skipped.
				for (int i = 0; i < export.getItemCount(); i++) {
					JMenuItem item = export.getItem(i);
					if (item != null && item.getText().equals(menuText)) {
						item.doClick(0);
					}
				}
			});
			// The finish message must name the written file. Otherwise the export did not report
			// success for it.
			assertTrue(dialogs.allMessages().contains(file.getName()), dialogs.allMessages());
		} finally {
			// The main frame is restored even if the export or an assertion fails.
			BookExportActionTest.setMainFrame(old);
		}
	}
}
