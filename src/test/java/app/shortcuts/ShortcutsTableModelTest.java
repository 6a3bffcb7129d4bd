package app.shortcuts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Keyboard shortcuts: the table lists each editor action by its description with its keys.
 */
class ShortcutsTableModelTest {

	@Test
	void listsActionsWithTheirKeys() {
		ShortcutsTableModel model = new ShortcutsTableModel();
		String keys = null;
		for (int row = 0; row < model.getRowCount(); row++) {
			if ("Check spelling".equals(model.getValueAt(row, 0))) {
				keys = (String) model.getValueAt(row, 1);
			}
		}
		assertEquals("CTRL + L", keys);
	}
}
