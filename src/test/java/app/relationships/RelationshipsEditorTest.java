/*
 * Loads the example and takes its first character element. For each of the three relationship
 * editors it sets that character, clicks the button DialogDriver.find returns to add a row, and
 * reads columns 3 and 4 of the first table row. A handler registered on the DialogDriver answers
 * the relationship dialog that each click opens: it takes the first entry of the first combo box,
 * picks Tom in the second, and presses Ok.
 */
package app.relationships;

import static app.recent.DialogDriver.button;
import static app.book.export.SetupDialogs.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.w3c.dom.Element;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import app.recent.DialogDriver;
import app.relationships.family.FamilyRelationshipsEditor;
import app.relationships.other.OtherRelationshipsEditor;
import app.relationships.personal.PersonalRelationshipsEditor;

/**
 * The family, personal and other relationship tabs of a character: add a row, edit it in the
 * relationship dialog, see it in the table.
 */
@Timeout(60)
class RelationshipsEditorTest {

	@Test
	void addsFamilyPersonalAndOtherRelationships() throws Exception {
		StoryDocument project = ExampleProject.load();
		Element martha = (Element) project.getCharactersElement().getElementsByTagName("character").item(0);
		List<String> rows = new ArrayList<>();
		try (DialogDriver driver = new DialogDriver()) {
			driver.onDialog(dialog -> {
				@SuppressWarnings("rawtypes")
				List<JComboBox> boxes = findAll(dialog, JComboBox.class, new ArrayList<>());
				// Index 0 is the first relationship type in each editor, which the expected rows
				// show as Mother, Friend and Employer.
				boxes.get(0).setSelectedIndex(0);
				boxes.get(1).setSelectedItem("Tom");
				button(dialog, "Ok").doClick();
			});
			SwingUtilities.invokeAndWait(() -> {
				for (RelationshipsEditor editor : List.of(new FamilyRelationshipsEditor(project),
						new PersonalRelationshipsEditor(project), new OtherRelationshipsEditor(project))) {
					editor.setCharacter(martha);
					DialogDriver.find(editor, AbstractButton.class).doClick();
					JTable table = DialogDriver.find(editor, JTable.class);
					table.changeSelection(0, 3, false, false);
					// Column 3 holds the relationship type and column 4 the other character, so
					// the first editor gives "Mother Tom".
					rows.add(table.getValueAt(0, 3) + " " + table.getValueAt(0, 4));
				}
			});
			// An empty string means no message dialog appeared during the three additions.
			assertEquals("", driver.allMessages());
		}
		assertEquals(List.of("Mother Tom", "Friend Tom", "Employer Tom"), rows);
	}
}
