package web;

/**
 * A model which holds URLs from which data can be downloaded.
 */
public interface DownloadSource {

    /**
     * What is the location of the data at given row?
     *
     * @param rowIndex is index of the row.
     * @return is URL of data.
     */
    String getUrl(int rowIndex);

    /**
     * Which column in the table holds the flag marking a row for download?
     *
     * @return index of that column (0..n).
     */
    int getUrlColumn();
}
