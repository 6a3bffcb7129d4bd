/*
 * Table model that holds a snapshot of an event's participant names, showing each as a row with a
 * fixed removal column and a name column. loadCharacterNames rebuilds the snapshot from the event
 * element and notifies the table; no other method changes the list's size.
 */
package app.editor4;

import app.characters.Event;
import app.characters.Participant;
import app.characters.ParticipantSet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Element;

/**
 * 
 * A type of {@link DefaultTableModel} for the {@link CharacterPanel}
 * 
 *
 */
class CharacterTableModel extends DefaultTableModel {

	/**
	 * Both headers are blank; CharacterPanel removes the table header in any case.
	 */
	final private String[] columnNames = new String[] { "", ""};
	
	private List<String> characterNames = new ArrayList<>();
	
	
	public void loadCharacterNames(Element eventElement) {
		if (eventElement == null) throw new IllegalArgumentException("Event Element is null");
		Event currentEvent = new Event(eventElement);
		characterNames = new ArrayList<>();
		final ParticipantSet set = currentEvent.getParticipants();
		for (int i = 0; i < set.size(); i++) {
			Participant item = set.getItem(i); 
			characterNames.add(item.getName());
		}
		fireTableDataChanged();
	}
	
	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public int getRowCount() {
		// The null check covers any call made while the superclass constructor is still running,
		// before the field initializer has assigned the list.
		return characterNames == null ? 0 : characterNames.size();
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// No cell ever opens an editor; removal clicks are handled by CharacterPanel's mouse
		// listener instead.
		return false;
	}

	@Override
	public Class getColumnClass(int column) {
		Class result;
		if (column == 0) result = Boolean.class;
		else result =  String.class;
		return result;
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Column 0 always yields false and serves only as the slot for the trash renderer; any
		// column other than 0 or 1 yields null.
		String name = characterNames.get(row);
		Object result = null;
		switch (column) {
		case 0 : result = Boolean.FALSE; break;
		case 1 : result = name; break;
		}
		return result;
	}
	
	@Override 
	public void setValueAt(Object value, int row, int column) {
		if (row < 0 || column < 0) return;
		if (column == 1) characterNames.set(row, (String) value);
	}

}
