package web;

import app.export.fonts.ComponentFactory;

import app.widgets.table.SettingsTable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Wraps a list of items available for download into a scroll pane so it can be
 * displayed in a dialog.
 *
 */
public class DownloadTableAdapter extends JPanel {

    private JScrollPane scrollPane;

    /**
     * Default constructor.
     *
     * @param table is list of table items to wrap.
     */
    public DownloadTableAdapter(SettingsTable table) {
        initTable(table);
        initLayout();
    }

    /**
     * The table is shown through a scroll pane so a long list scrolls rather than growing the
     * dialog.
     */
    private void initTable(final SettingsTable table) {
        scrollPane = ComponentFactory.createScrollPane();
        scrollPane.setViewportView(table);
    }

    private void initLayout() {
        // One growing, filling column and row, so the scroll pane takes all the space the dialog
        // gives it.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill]"));
        add(scrollPane, "wrap");
    }
}
