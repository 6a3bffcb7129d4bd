/*
 * Sets up a table over a WebFileTableModel with single-cell selection and preferred column widths.
 * Column 0 is also capped at 60 pixels, and column 3 is sized before column 2, which leaves the
 * same widths as the reverse order.
 */
package prompts;

import javax.swing.table.TableColumn;

import app.widgets.table.SettingsTable;

public class PromptTable extends SettingsTable {
    public PromptTable() {
        setModel(new WebFileTableModel());
        configureColumns();

        setCellSelectionEnabled(true);
    }

    /**
     * Configures the column widths for the table.
     */
    private void configureColumns() {
        TableColumn col = getColumnModel().getColumn(0);
        col.setPreferredWidth(50);
        col.setMaxWidth(60);

        col = getColumnModel().getColumn(1);
        col.setPreferredWidth(250);

        col = getColumnModel().getColumn(3);
        col.setPreferredWidth(80);

        col = getColumnModel().getColumn(2);
        col.setPreferredWidth(70);
    } // configureColumns()
}
