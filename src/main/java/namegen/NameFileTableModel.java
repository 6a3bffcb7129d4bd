/*
 * Builds a table of the name files offered at a remote directory, for a download dialog to show
 * and tick. The constructor asks WebFileDownloader for the remote listing once and adds one row
 * per file. Each row holds the file's title, whether a file of that name is already in the local
 * names folder, and a download flag that starts as the opposite, so only missing files are
 * pre-ticked. getUrl and getUrlColumn serve the DownloadSource side, and only the download column
 * can be edited.
 */
package namegen;

import app.resources.AppPaths;
import file.FileUtils;
import language.Utils;
import utils.Args;
import utils.WebFileDownloader;
import web.DownloadSource;

import java.util.List;

import javax.swing.table.DefaultTableModel;

public class NameFileTableModel extends DefaultTableModel implements DownloadSource {

    /**
     * Prefix for every download URL; getUrl appends the file name to it directly, with nothing
     * inserted between.
     */
    private final String webDir;
    /**
     * Remote file names in row order, so row i of the table and index i here name the same file.
     */
    private final List<String> fileNames;
    private final String[] columnNames = {Utils.translate("TITLE"), Utils.translate("ON DISK"), Utils.translate("DOWNLOAD?")};

    public NameFileTableModel() {
        this(AppPaths.getNamesUrl());
    }

    public NameFileTableModel(String webDir) {
        this.webDir = webDir;
        fileNames = new WebFileDownloader().listRemoteFiles(this.webDir, AppPaths.getNamesFileName());
        for (String webFileName : fileNames) {
            Boolean onDisk = isOnDisk(webFileName);
            Object[] objectArray = {fileTitle(webFileName),
                onDisk, !onDisk};
            addRow(objectArray);
        }
    }

    private String fileTitle(String name) {
        return name;
    }

    @Override
    public String getUrl(int row) {
        // Rows outside 0 to size-1 are rejected by Args.checkInRange before the list lookup.
        Args.checkInRange(row, 0, fileNames.size() - 1);
        return webDir + fileNames.get(row);
    }

    @Override
    public Class getColumnClass(int col) {
        Class result;
        switch (col) {
            case 0:
                result = String.class;
                break;
            case 1:
                result = Boolean.class;
                break;
            case 2:
                result = Boolean.class;
                break;
            default:
                result = null;
                // Any column other than 0, 1 or 2 ends in checkColumn's IllegalArgumentException,
                // so this null is never returned.
                checkColumn(col);
                break;
        }
        return result;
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
        return getDataVector().size();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Only column 2, the download flag, can be edited; the title and on-disk columns stay
        // read-only.
        boolean result = false;
        switch (col) {
            case 0:
            case 1:
                break;
            case 2:
                result = true;
                break;
            default:
                checkColumn(col);
                break;
        }
        return result;
    }

    private void checkColumn(int col) {
        throw new IllegalArgumentException("Column '" + col + "' is invalid.");
    }

    private Boolean isOnDisk(String fileName) {
        Boolean result = Boolean.FALSE;
        if (FileUtils.exists(AppPaths.getNamesFolder() + fileName)) {
            result = Boolean.TRUE;
        }
        return result;
    }

    @Override
    public int getUrlColumn() {
        // Points the download side at the editable flag column.
        return 2;
    }
}
