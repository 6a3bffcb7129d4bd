/*
 * Panel that shows the shortcuts table in a scroll pane, with preferred widths of 300 for the
 * description column and 120 for the keys column.
 */
package app.shortcuts;

import app.export.fonts.ComponentFactory;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class ShortcutsPanel extends JPanel {
    private JTable shortcutsTable;

    public ShortcutsPanel() {
        setupTable();
        layoutPanel();
    }

    private void setupTable() {
        shortcutsTable = ComponentFactory.createTable();
        shortcutsTable.setModel(new ShortcutsTableModel());
        TableColumn col1 = shortcutsTable.getColumnModel().getColumn(0);
        col1.setPreferredWidth(300);
        TableColumn col2 = shortcutsTable.getColumnModel().getColumn(1);
        col2.setPreferredWidth(120);
    }

    private void layoutPanel() {
        // The growing, filling first row lets the scroll pane take all of the panel's space; the
        // second row is empty.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill][]"));
        JScrollPane scroll=ComponentFactory.createScrollPane();
        scroll.setViewportView(shortcutsTable);
        add(scroll,"wrap");
    }
}
