package ideas.ui;

import java.util.List;

import javax.swing.table.DefaultTableModel;

import app.characters.Item;

/**
 * The characters offered to the idea generator: column 0 holds the character (shown by its name),
 * column 1 a tick box choosing it for the next idea. Rows start unticked.
 */
public class IdeaTableModel extends DefaultTableModel {

	public IdeaTableModel() {
		// Two columns with empty headers and no rows.
		super(new Object[]{"", ""}, 0);
	}

	/**
	 * Replaces all rows with the given characters.
	 */
	public void setCharacters(List<? extends Item> characters) {
		setRowCount(0);
		for (Item character : characters) {
			addRow(new Object[]{character, Boolean.FALSE});
		}
	}

	/**
	 * @return how many rows are ticked
	 */
	public int getSelectedCount() {
		int count = 0;
		for (int row = 0; row < getRowCount(); row++) {
			// Only Boolean.TRUE counts, so null or any other value in column 1 is unticked.
			if (Boolean.TRUE.equals(getValueAt(row, 1))) {
				count++;
			}
		}
		return count;
	}

	@Override
	public Class<?> getColumnClass(int col) {
		// Reporting Boolean makes JTable draw column 1 as a check box.
		return (col == 1) ? Boolean.class : Object.class;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// Only the tick box can be edited; the character column is read-only.
		return col == 1;
	}
}
