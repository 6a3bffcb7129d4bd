/*
 * Checks the role/type pick list against a real list file in a temporary folder. The first test
 * drives the list editor that the edit button opens and checks the new entry in both the combo box
 * and the file. The second test gives the box a character element holding an old type key and
 * checks how that key is shown and stored. Each component is built and read inside invokeAndWait,
 * so Swing is touched only on the event thread.
 */
package ac.typelist;

import static app.recent.DialogDriver.click;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import app.recent.DialogDriver;
import xmlutils.XmlUtils;

/**
 * The role/type pick list: its edit button opens the list editor, whose entries go to the list
 * file and into the combo box.
 */
@Timeout(60)
class TypeComboBoxTest {

	@Test
	void editButtonAddsAnEntryToTheFileAndTheList(@TempDir Path folder) throws Exception {
		// The leading "#" line is left out of the combo box but kept in the file, as the two
		// asserts below show.
		Path file = Files.writeString(folder.resolve("types.txt"), "# Roles, one a line\nHero\nVillain\n");
		// The handler fills in and closes the editor dialog that the edit button opens; closing
		// the driver after the try block ends the dialog handling.
		try (DialogDriver driver = new DialogDriver().onDialog(dialog -> {
			JList<?> list = DialogDriver.find(dialog, JList.class);
			// Selecting the last row makes Add After Selected Item put Mentor after Villain, the
			// order both asserts expect.
			list.setSelectedIndex(list.getModel().getSize() - 1);
			DialogDriver.find(dialog, JTextField.class).setText("Mentor");
			click(dialog, "Add After Selected Item");
			click(dialog, "Ok");
		})) {
			SwingUtilities.invokeAndWait(() -> {
				TypeComboBox types = new TypeComboBox(file.toString());
				((AbstractButton) types.getComponent(1)).doClick();
				// The box is child 0 and the edit button is child 1 of the pick list.
				JComboBox<?> box = (JComboBox<?>) types.getComponent(0);
				List<Object> items = new ArrayList<>();
				for (int i = 0; i < box.getItemCount(); i++) {
					items.add(box.getItemAt(i));
				}
				// The empty first item comes ahead of the file's roles.
				assertEquals(List.of("", "Hero", "Villain", "Mentor"), items);
			});
		}
		// The file is read after invokeAndWait returns, so the editor's Ok has already run.
		assertEquals(List.of("# Roles, one a line", "Hero", "Villain", "Mentor"), Files.readAllLines(file));
	}

	@Test
	void oldTypeKeyOfACharacterBecomesItsNamedType(@TempDir Path folder) throws Exception {
		Path file = Files.writeString(folder.resolve("types.txt"), "Protagonist\nMajor Character\n");
		Element character = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("character");
		// "CHARACTER_MAJOR" is an old key, not a line of the list file.
		XmlUtils.setText(character, "type", "CHARACTER_MAJOR");
		SwingUtilities.invokeAndWait(() -> {
			TypeComboBox types = new TypeComboBox(file.toString());
			types.setElement(character);
			// setElement is expected to show the named type and write it back into the element's
			// type text.
			assertEquals("Major Character", types.getSelectedType());
		});
		assertEquals("Major Character", XmlUtils.getText(character, "type"));
		// The mapping leaves the list file as it was.
		assertEquals(List.of("Protagonist", "Major Character"), Files.readAllLines(file));
	}
}
