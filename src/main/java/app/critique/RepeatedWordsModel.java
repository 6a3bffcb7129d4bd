/*
 * Backs a one-column table of repeated phrases and, when the row the table reports is the stored
 * selected row, publishes that phrase as a PhraseMatchEvent. setPhrases replaces the row list and
 * refreshes the table, setSelectedRow records the selection, and publishSelectedMatch publishes
 * the phrase's text and location on the event bus.
 */
package app.critique;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import repeat.Phrase;

public class RepeatedWordsModel extends AbstractTableModel {

    /**
     * Starts empty, so the row count is 0 until setPhrases is called.
     */
    private List<Phrase> rows = new ArrayList<>();

    private final String[] columnNames = {"Repeated Word"};

    /**
     * Row 0 counts as selected until setSelectedRow is called.
     */
    private int selectedRow = 0;

    /**
     * Only column 0 exists, so the Icon branch is never reached while columnNames has one entry.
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
            // The phrase is shown quoted with a leading space, for example text "very" becomes "
            // 'very'".
            obj = " '" + rows.get(row).getText() + "'";
        }
        return obj;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * The given list is stored as is rather than copied, so later changes the caller makes to it
     * show up in the table.
     */
    public void setPhrases(List<Phrase> newData) {
        rows = newData;
        fireTableDataChanged();
    }

    /**
     * Nothing is stored; this only fires a cell update for the given row and column.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        fireTableCellUpdated(row, column);
    }

    /**
     * Nothing is published unless row equals selectedRow, so setSelectedRow must be called with
     * the same row first.
     */
    protected void publishSelectedMatch(Element element, int row) {
        if (row == selectedRow) {
            publishMatch(element, rows.get(row).getText(), rows.get(row).getLocation());
        }
    }

    private void publishMatch(Element element, String matchText, int position) {
        EventBus.publish(new PhraseMatchEvent(element, matchText, position));
    }

    public void setSelectedRow(int selectedRow) {
        this.selectedRow = selectedRow;
    }

}
