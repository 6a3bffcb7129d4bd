/*
 * Table model for a single column of cliche matches that can publish the selected match's text and
 * location as a PhraseMatchEvent on the event bus. setMatches replaces the rows and refreshes the
 * table; setSelectedRow must be called with a row before publishRowMatch will publish it.
 */
package app.repeats.cliches;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

import match.PositionMatch;

import app.critique.PhraseMatchEvent;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

public class ClichesTableModel extends AbstractTableModel {

    private List<PositionMatch> rows = new ArrayList<>();

    private final String[] columnNames = {"Phrase"};

    /**
     * Row 0 counts as selected until setSelectedRow is called.
     */
    private int selectedRow = 0;

    /**
     * With a single column the Icon branch is not reached.
     */
    @Override
    public Class getColumnClass(int col) {
        if (col == 0) {
            return String.class;
        }
        return Icon.class;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public int getRowCount() {
        return rows.size();   
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object obj = null;
        if (column == 0) {
            // Example: text "at the end of the day" is shown as " 'at the end of the day'".
            obj = " '" + rows.get(row).getText() + "'";
        }
        return obj;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * The list is stored by reference, not copied; it is the caller's list that the table reads.
     */
    public void setMatches(List<PositionMatch> newData) {
        rows = newData;
        fireTableDataChanged();
    }

    /**
     * No value is stored; only a cell-update notification is fired.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        fireTableCellUpdated(row, column);
    }

    void publishRowMatch(Element element, int row) {
        if (row == selectedRow) {
            // The event constructor throws IllegalArgumentException if the text is null or the
            // location is negative.
            publishMatch(element, rows.get(row).getLocation(), rows.get(row).getText());
        }
    }

    private void publishMatch(Element element, int position, String matchText) {
        EventBus.publish(new PhraseMatchEvent(element, matchText, position));
    }

    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }

}
