/*
 * Table listing remote name files through NameFileTableModel, with fixed preferred widths for the
 * title, on-disk and download columns, and with cell selection enabled.
 */
package namegen;

import app.widgets.table.SettingsTable;

import javax.swing.table.TableColumn;

public class NameTable extends SettingsTable {

    public NameTable() {
        setModel(new NameFileTableModel());
        configureColumns();
        setCellSelectionEnabled(true);
    }

    private void configureColumns() {
        TableColumn col = getColumnModel().getColumn(0);
        col.setPreferredWidth(250);
        col = getColumnModel().getColumn(2);
        col.setPreferredWidth(80);
        col = getColumnModel().getColumn(1);
        col.setPreferredWidth(70);
    }
}
