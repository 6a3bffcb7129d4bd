package web;

import app.export.fonts.ComponentFactory;

import app.widgets.table.SettingsTable;

import progress.ProgressIndicator;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import utils.Args;
import utils.WebFileDownloader;

/**
 * Downloads the rows checked in a table from the web (but does not import
 * them) into a local directory.
 *
 */
public class DownloadDialog extends DialogPanel {

    private String itemName = "";
    private String directory = ".";
    private SettingsTable table = null;
    private boolean anyChecked = false;
    private int count = 0;

    /**
     * Construct download dialog.
     *
     * @param title is title of dialog
     * @param screenInfo holds help information for this dialog.
     */
    public DownloadDialog(String title, DialogScreen screenInfo) {
        super(title, screenInfo);
        initLayout();

    }

    private void initLayout() {
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill]"));
    }

    /**
     * Returns number of items downloaded.
     *
     * @return is total downloaded.
     */
    public int getCount() {
        return count;
    }

    /**
     * Set display name for items.
     *
     * @param displayName is new item name.
     */
    public void setItemName(String displayName) {
        itemName = displayName;
        setMessage("Get " + itemName + "s");
        setOkToolTip("Get selected " + itemName + "s from web-site.");
    }

    /**
     * Set local directory where downloaded items should go.
     *
     * @param directory is directory to store downloaded items.
     */
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * Always returns false, so the caller never treats this as a finished confirmation;
     * downloading runs only when cancel is enabled.
     */
    @Override
    public boolean confirm() {
        if (isOkPressed()) {
            downloadSelected();
        }
        return false;
    }

    private void downloadSelected() {
        ProgressIndicator indicator = new ProgressIndicator(getPanel());
        downloadChecked();
        indicator.finish();
    }

    /**
     * Resets count and anyChecked each run, so getCount reports only the latest pass; a null table
     * fails at once through Args.
     */
    private void downloadChecked() {
        Args.checkForNull(table, "Table is null. Call setTable() first.");
        count = 0;
        anyChecked = false;
        // The table model must implement DownloadSource or this cast throws ClassCastException.
        DownloadSource model = (DownloadSource) table.getModel();
        for (int i = 0; i < table.getRowCount(); i++) {
            // The flag column must hold Boolean; a null cell throws NullPointerException when
            // unboxed below.
            Boolean download = (Boolean) table.getValueAt(i, model.getUrlColumn());
            if (download) {
                anyChecked = true;
                WebFileDownloader webUtils = new WebFileDownloader();
                // Only downloads that report success are counted, so count can be lower than the
                // number of checked rows.
                if (webUtils.download(model.getUrl(i), directory)) {
                    count++;
                }
            }
        }
    }

    /**
     * Sets the table of items available for download.
     *
     * @param table holds downloadable items.
     */
    public void setTable(SettingsTable table) {
        this.table = table;
    }

    /**
     * Adds panel to show in dialog.
     *
     * @param panel is panel to show in the dialog.
     */
    public void addPanel(DownloadTableAdapter panel) {
        add(panel, "wrap");
    }
}
