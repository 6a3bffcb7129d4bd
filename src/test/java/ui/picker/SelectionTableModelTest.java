/*
 * Loads the example project's characters into the picker's table model and counts the change
 * events its listener gets.
 */
package ui.picker;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

import app.characters.StoryDocument;
import app.project.loader.ExampleProject;
import xmlutils.XmlUtils;

/**
 * The picker's check-box table model tells its table when its rows are loaded.
 */
class SelectionTableModelTest {

	@Test
	void loadingItemsTellsTheTable() {
		StoryDocument project = ExampleProject.load();
		SelectionTableModel model = new SelectionTableModel();
		List<TableModelEvent> events = new ArrayList<>();
		model.addTableModelListener(events::add);

		// The second list is empty, so no row starts out picked.
		model.loadItems(XmlUtils.getChildren(project.getCharactersElement(), "character"), new ArrayList<>());

		// Loading the two characters fires one event for the whole load, not one per row.
		assertEquals(1, events.size());
		assertEquals(2, model.getRowCount());
	}
}
