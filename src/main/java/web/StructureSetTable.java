package web;

import app.resources.AppPaths;

import app.widgets.table.SettingsTable;

import character.DownloadTableModel;

import java.awt.Cursor;

import javax.swing.table.TableColumn;

/**
 * A table which holds names of structure sets available from the web site.
 *
 */
public class StructureSetTable extends SettingsTable {
    /**
     * Constructs table with available structure sets.
     * @param webDir is url from which to get web-site.
     * @param localPath is local directory 
     * @param structureSetDirectory is directory containing structure sets
     * in zip format.
     */
    public StructureSetTable(String webDir, String localPath, String structureSetDirectory) {
        // The wait cursor stays on while the model is built, since DownloadTableModel takes the
        // web directory and may fetch from it.
        Cursor oldCursor = this.getCursor();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        DownloadTableModel model = new DownloadTableModel(webDir, localPath, structureSetDirectory);
        this.setModel(model);
        setColumnWidths();
        setCellSelectionEnabled(true);
        // Restores the cursor saved above; an exception from the model skips this and leaves the
        // wait cursor on.
        setCursor(oldCursor);
    }

    /**
     * Constructs table with available structure sets.
     * @param webDir is url from which to get web-site.
     * @param structureSetDirectory is directory containing structure sets
     * in zip format.
     */
    public StructureSetTable(String webDir, String structureSetDirectory) {
        // Downloads into the add-on folder from AppPaths when no local path is given.
        this(webDir, AppPaths.getAddonFolder(), structureSetDirectory);
    }

    /**
     * The model must have at least three columns or getColumn throws. Widths are set in the order
     * 0, 2, 1; each call only sets its own column.
     */
    private void setColumnWidths() {
        TableColumn col = this.getColumnModel().getColumn(0);
        col.setPreferredWidth(250);
        col = this.getColumnModel().getColumn(2);
        col.setPreferredWidth(80);
        col = this.getColumnModel().getColumn(1);
        col.setPreferredWidth(70);
    }
}
