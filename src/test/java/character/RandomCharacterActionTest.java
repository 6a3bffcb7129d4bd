/*
 * Runs the random-character and add-character actions on a freshly loaded example project, with a
 * dialog driver catching any messages. It checks the generated character against the names file
 * and the add-on data, moves the appearance file away to get the error message, and tries the
 * description suffix many times for an unknown gender.
 */
package character;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.character.Gender;
import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import xmlutils.XmlUtils;

/**
 * Writing tools > Characters: a random character from names/American.names.xml and the add-on
 * personality and appearance files; the add-on character is refused while locked.
 */
@Timeout(60)
class RandomCharacterActionTest {

	/**
	 * Each test gets its own project from ExampleProject.load, so a character added in one test is
	 * not seen by another.
	 */
	private static StoryDocument load() {
		StoryDocument project = ExampleProject.load();
		return project;
	}

	@Test
	void addsCharacterWithGeneratedNamesAndDescription() throws Exception {
		StoryDocument project = load();
		try (DialogDriver driver = new DialogDriver()) {
			new RandomCharacterAction(project).actionPerformed(null);
			// An empty message text means the action showed no dialog.
			assertEquals("", driver.allMessages());
		}
		NodeList characters = project.getCharactersElement().getElementsByTagName("character");
		// The example project starts with two characters, as the last test shows, so the new one
		// is item 2.
		assertEquals(3, characters.getLength());
		Element added = (Element) characters.item(2);
		// List.contains matches whole lines, so each name must sit alone on a line of the file;
		// ISO-8859-1 reads any byte without a decoding error.
		List<String> names = Files.readAllLines(Paths.get("names/American.names.xml"), StandardCharsets.ISO_8859_1);
		String first = XmlUtils.getText(added, "firstName");
		assertTrue(names.contains(first), first);
		assertTrue(names.contains(XmlUtils.getText(added, "lastName")));
		assertEquals(first, XmlUtils.getText(added, "usualName"));
		String description = XmlUtils.getText(added, "description");
		// The description also names the first name, which ties it to this character.
		assertTrue(description.startsWith("Created with the Normal personality data"), description);
		assertTrue(description.contains(first), description);
	}

	@Test
	void withoutAppearanceFileSaysSo() throws Exception {
		StoryDocument project = load();
		Path normal = Paths.get("addons/normal.appearance.xml");
		Path aside = Paths.get("normal.appearance.xml");
		// Moving the file out of addons leaves no appearance file there for the action to find.
		Files.move(normal, aside);
		try (DialogDriver driver = new DialogDriver()) {
			new RandomCharacterAction(project).actionPerformed(null);
			assertTrue(driver.allMessages().endsWith("No appearance files in ./addons/"), driver.allMessages());
		} finally {
			// Restoring it in finally keeps the file for the other tests even when the assert
			// fails.
			Files.move(aside, normal);
		}
	}

	@Test
	void descriptionOfAnUnknownGenderKeepsASentence() {
		CharacterBuilder builder = new CharacterBuilder();
		builder.setIcon(Gender.Unknown);
		builder.setFirstName("Sam");
		// The suffix is regenerated on each reset, so 50 tries cover many random picks.
		for (int i = 0; i < 50; i++) {
			builder.reset();
			assertFalse(builder.getDescriptionSuffix().isBlank());
		}
	}

	@Test
	void addonCharacterIsRefusedInDemo() throws Exception {
		StoryDocument project = load();
		try (DialogDriver driver = new DialogDriver()) {
			javax.swing.SwingUtilities.invokeAndWait(() -> new AddCharacterAction(project).actionPerformed(null));
			assertEquals("Demo cannot add characters", driver.allMessages());
			// Only one dialog, the message, was shown.
			assertEquals(List.of("message"), driver.seen);
		}
		// The refusal leaves the count at the starting two.
		assertEquals(2, project.getCharactersElement().getElementsByTagName("character").getLength());
	}
}
