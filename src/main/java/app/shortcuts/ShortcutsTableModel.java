/*
 * Read-only table model with one row per EditorAction, showing its tooltip text and shortcut
 * label. Rows are ordered case-insensitively by tooltip text.
 */
package app.shortcuts;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

import app.editor.actions.EditorAction;

public class ShortcutsTableModel extends AbstractTableModel {
    private final String[] columnNames = {
        "Description", "Keys"};

    @Override
    public Class getColumnClass(int col) {
        switch (col) {
            case 0:
                return String.class;
            case 2:
                return String.class;
            default:
                return String.class;
        }
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    @Override
    public int getRowCount() {
        // The row count follows the enum size; getValueAt maps each row index into the sorted
        // order.
        return EditorAction.values().length;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // values() returns a new array on each call, so every cell request sorts a fresh copy.
        // Tooltips are compared in upper case, so "Bold" sorts before "copy".
        EditorAction[] actions = EditorAction.values();
        Comparator comparator = (Comparator<EditorAction>) (e1, e2) -> e1.getToolTipText().toUpperCase().compareTo(e2.getToolTipText().toUpperCase());
        Arrays.sort(actions, comparator);
        String result;
        switch (columnIndex) {
            case 0:
                result = actions[rowIndex].getToolTipText();
                break;
            case 1:
                result = actions[rowIndex].getShortcutLabel();
                // Any "META" in the shortcut label is shown as "CMD".
                result=result.replace("META","CMD");
                break;
            default:
                // Any column other than the two returns an empty string.
                result = "";
                break;
        }
        return result;
    }
}
