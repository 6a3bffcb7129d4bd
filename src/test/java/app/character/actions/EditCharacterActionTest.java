/*
 * Exercises the character option actions on the first character of the example project, answering
 * each dialog through a driver handler and then reading the character's XML back. One test checks
 * generated names against the names file. One appends history and personality text to the
 * description. One swaps the add-on appearance file for a downloaded one and restores it
 * afterwards. The project is reloaded before each test, so edits to the character do not carry
 * over between tests.
 */
package app.character.actions;

import static app.recent.DialogDriver.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import xmlutils.XmlUtils;

/**
 * The character options menu: the name picker (names/American.names.xml) and the dialogs that
 * add a history, a personality and an appearance from the add-on files to the description.
 */
@Timeout(60)
class EditCharacterActionTest {

	/**
	 * The first character element. Every action edits it in place, so the assertions read it
	 * directly.
	 */
	private Element martha;

	@BeforeEach
	void load() {
		StoryDocument project = ExampleProject.load();
		martha = XmlUtils.getFirstChild(project.getCharactersElement(), "character");
	}

	@Test
	void picksGeneratedFemaleName() throws Exception {
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(dialog -> {
				// Create all fills the name fields, then Use current name writes them to the
				// character.
				button(dialog, "Create all").doClick();
				button(dialog, "Use current name").doClick();
			});
			SwingUtilities.invokeAndWait(() -> new EditCharacterAction(martha).actionPerformed(null));
		}
		// The file is read line by line as ISO-8859-1. The female block runs from the opening tag
		// line up to, but not including, the closing tag line.
		List<String> lines = Files.readAllLines(Paths.get("names/American.names.xml"), StandardCharsets.ISO_8859_1);
		List<String> women = lines.subList(lines.indexOf("<FEMALE_FIRST_NAME>"), lines.indexOf("</FEMALE_FIRST_NAME>"));
		String first = XmlUtils.getText(martha, "firstName");
		assertTrue(women.contains(first), first);
		assertEquals(first, XmlUtils.getText(martha, "usualName"));
		// The last name is only required to be some line of the file, not a line in a particular
		// block.
		assertTrue(lines.contains(XmlUtils.getText(martha, "lastName")));
	}

	@Test
	void addsHistoryAndPersonalityToDescription() throws Exception {
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(dialog -> {
				// Both dialogs share this handler. Only a dialog that has a table gets its first
				// row ticked in column 0 before Ok is pressed.
				JTable table = DialogDriver.find(dialog, JTable.class);
				if (table != null) {
					table.setValueAt(Boolean.TRUE, 0, 0);
				}
				button(dialog, "Ok").doClick();
			});
			SwingUtilities.invokeAndWait(() -> {
				// The two actions run in this order and each appends to the description; the split
				// into parts below relies on that order.
				new OpenCharacterSummaryAction(martha).actionPerformed(null);
				new OpenRelationshipsAction(martha).actionPerformed(null);
			});
			assertEquals("", driver.allMessages());
		}
		// Sections are separated by blank lines: the original description, then the history event,
		// the personality note, and text that begins with the name.
		String[] parts = XmlUtils.getText(martha, "description").split("\n\n");
		assertEquals("The lighthouse keeper, forty and stubborn.", parts[0]);
		assertEquals("1886 (age 5): The first motor car is patented.", parts[1]);
		assertTrue(parts[2].startsWith("Created with the Normal personality data"), parts[2]);
		assertTrue(parts[3].startsWith("Martha "), parts[3]);
	}

	@Test
	void descriptionUsesDownloadedAppearance() throws Exception {
		Path normal = Paths.get("addons/normal.appearance.xml");
		Path aside = Paths.get("normal.appearance.xml");
		Path everyday = Paths.get("addons/Everyday.appearance.xml");
		// The normal set is moved rather than deleted, so the finally block can put it back once
		// the copied file is gone.
		Files.move(normal, aside);
		// When the basedir property is unset, the path starts from the working directory.
		Files.copy(Paths.get(System.getProperty("basedir", "."), "download-site/v4/addons/Everyday.appearance.xml"), everyday);
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(dialog -> button(dialog, "Ok").doClick());
			SwingUtilities.invokeAndWait(() -> new OpenCharacterDialogAction(martha).actionPerformed(null));
			assertEquals("", driver.allMessages());
		} finally {
			Files.delete(everyday);
			Files.move(aside, normal);
		}
		// the downloaded set has no <PRONOUN> lines, so the name never appears in its text
		String added = XmlUtils.getText(martha, "description").split("\n\n")[1];
		// The check also fails on an empty part, so it confirms that some appearance text was
		// written.
		assertFalse(added.isEmpty() || added.contains("Martha"), added);
	}
}
