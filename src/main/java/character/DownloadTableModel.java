/*
 * Presents the files listed in a remote directory as a Swing table with one row per file. Each row
 * holds a title without the suffix, whether a file of that name exists in the local directory, and
 * an editable download flag that starts as the opposite of the on-disk flag. As a DownloadSource
 * it maps a row back to its remote URL and names the column holding the download flag.
 */
package character;

import file.FileUtils;

import java.util.List;

import javax.swing.table.DefaultTableModel;

import language.Utils;

import utils.Args;

import utils.WebFileDownloader;
import web.DownloadSource;

public class DownloadTableModel extends DefaultTableModel implements DownloadSource
{
    private final String webDirectory;
    private final List<String> fileNames;
    /**
     * Column order here must match the row arrays built in the constructor and the cases in
     * getColumnClass and isCellEditable.
     */
    private final String[] columnNames = {Utils.translate("TITLE"),Utils.translate("ON DISK"),Utils.translate("DOWNLOAD?")};
    public DownloadTableModel(String webDir, String localDir, final String suffix)
    {
        webDirectory = webDir;
        WebFileDownloader lister = new WebFileDownloader();
        // Row order follows this list, which getUrl indexes by row number.
        fileNames = lister.listRemoteFiles(webDirectory,suffix);
        for (int i = 0; i < fileNames.size(); i++)
        {
            Boolean onDisk = isOnDisk(localDir, fileNames.get(i));
            Object[] objectArray = new Object[]{stripSuffix(fileNames.get(i), suffix), onDisk, !onDisk};
            addRow(objectArray);
        }
    }

    /**
     * @param webName the name without path
     * @return for "names.txt" -&gt; "names"
     */
    private String stripSuffix(String webName,String suffix)
    {
        // Removes every occurrence of the suffix, then one trailing dot; e.g. "names.txt" with
        // suffix "txt" becomes "names." and then "names".
        String result = webName.replace(suffix, "");
        if (result.endsWith("."))
        {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
    // <editor-fold defaultstate="collapsed" desc="DOWNLOADSOURCE --Implements">
    @Override
    public String getUrl(int row)
    {
        // Rows outside 0 to fileNames.size() - 1 are rejected; directory and file name are joined
        // directly, so webDir must end with its own separator.
        Args.checkInRange(row,0,fileNames.size() - 1);
        return webDirectory + fileNames.get(row);
    }

    @Override
    public int getUrlColumn()
    {
        // Index of the DOWNLOAD? column.
        return 2;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="TABLEMODEL - Overrides">
    @Override
    public Class getColumnClass(int col)
    {
        Class result;
        switch(col)
        {
            case 0:
                result = String.class;
                break;
            case 1:
            case 2:
                result = Boolean.class;
                break;
            default:
                result = null;
                // invalidColumn always throws IllegalArgumentException, so the null assigned above
                // is never returned.
                invalidColumn(col);
        }
        return result;
    }

    @Override
    public int getColumnCount()
    {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int col)
    {
        return columnNames[col];
    }

    @Override
    public int getRowCount()
    {
        return getDataVector().size();
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        boolean result = false;
        switch(col)
        {
            default:
                invalidColumn(col);
                break;
            case 0:
            case 1:
                break;
            case 2:
                // Only the download flag can be toggled in the table.
                result = true;
                break;
        }
        return result;
    }
    // </editor-fold>

    private void invalidColumn(int col)
    {
        throw new IllegalArgumentException(Utils.translate("COLUMN {0} IS INVALID",col));
    }
    
    private Boolean isOnDisk(String localPath, String fileName)
    {
        Boolean result = Boolean.FALSE;
        // The path is formed by plain concatenation, so localDir needs a trailing separator for
        // the lookup to match.
        if (FileUtils.exists(localPath + fileName))
        {
            result = Boolean.TRUE;
        }
        return result;
    }
}
