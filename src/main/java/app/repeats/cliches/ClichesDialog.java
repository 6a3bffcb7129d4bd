/*
 * Finds cliches in an element's text and lists them in a table beside a critique panel showing
 * that text. The constructor loads the cliche list from the configured file, matches it against
 * the panel's text and fills the table model; with no matches the user is told so and the match
 * count stays 0. Selecting a table row publishes that cliche's text and position through the table
 * model.
 */
package app.repeats.cliches;

import cliches.ClicheHandler;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import app.critique.CritiquePanel;
import app.observer.Observer;
import app.widgets.table.SettingsTable;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import match.PositionMatch;

import message.Messages;

import org.w3c.dom.Element;

import utils.Args;
import utils.StoryXml;

public class ClichesDialog extends DialogPanel implements Observer {

    private final CritiquePanel textPane;
    private SettingsTable resultsTable;
    private ClichesTableModel tableModel;
    private final int matchCount;
    private final Element element;

    public ClichesDialog(Element element, DialogScreen screenInfo, String title) {
        super(title, screenInfo);

        // Rejects a null element before any layout work.
        Args.checkArgument(element, "Cannot create cliches dialog");

        this.element = element;
        // Must run before showMatches, because it creates the table and model that showMatches
        // fills.
        initLayout();

        textPane = new CritiquePanel(element);
        add(textPane, BorderLayout.CENTER);
        hideCancelButton();

        ClicheHandler handler = new ClicheHandler();
        List<PositionMatch> matches = handler.getMatches(handler.getCliches(CritiquePanel.getClichesFilePath()), textPane.getText());
        // Kept so the caller can decide whether to show the dialog; it is 0 when nothing matched.
        matchCount = matches.size();
        if (matches.isEmpty()) {
            Messages.showInformation("No cliches found in '" + StoryXml.getTitle(element) + "'");
        } else {
            showMatches(matches);
            // Made modal only when there are matches to show.
            setModal(true);
        }
    }

    @Override
    public boolean confirm() {
        // Always returns false.
        return false;
    }
  
    private void initLayout() {
        resultsTable = app.export.fonts.ComponentFactory.createTable();

        resultsTable.getSelectionModel().addListSelectionListener(new RowSelectionListener());
        tableModel = new ClichesTableModel();
        resultsTable.setModel(tableModel);
        // Removing the header leaves only the quoted phrases visible.
        resultsTable.setTableHeader(null);

        setLayout(new BorderLayout());
    }

    @Override
    public void update(Object object) {
    }

    private void showMatches(List<PositionMatch> matches) {
        tableModel.setMatches(matches);
        textPane.setTable(resultsTable);
    }

    int getMatchCount() {
        return this.matchCount;
    }

    private class RowSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Returns -1 when no row is selected, which the check below ignores.
            int row = resultsTable.getSelectedRow();

            // Events still adjusting during a drag are skipped, so each finished selection
            // publishes once.
            if ((!e.getValueIsAdjusting()) && (row >= 0)) {
                int column = resultsTable.getSelectedColumn();

                if (column == 0) {
                    // The selected row must be stored first, since publishRowMatch publishes only
                    // when row equals the stored selection.
                    tableModel.setSelectedRow(row);
                    tableModel.publishRowMatch(element, row);
                    resultsTable.requestFocus();
                }
            }
        }

    }
}
