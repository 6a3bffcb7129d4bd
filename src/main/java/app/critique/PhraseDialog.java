package app.critique;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.ListSelectionModel;

import org.w3c.dom.Element;

import app.export.fonts.ComponentFactory;
import app.widgets.table.SettingsTable;
import dialogs.DialogPanel;
import repeat.Phrase;

/**
 * Lists the results of one critique beside the element's text; choosing a row shows that result
 * in the text.
 */
class PhraseDialog extends DialogPanel {

    private final CritiquePanel critiquePanel;
    private final SettingsTable resultsTable;
    private final RepeatedWordsModel tableModel;
    private final int matchCount;

    PhraseDialog(ElementDialogAction action) {
        super(action.getDialogTitle(), action.getDialogScreen());
        Element element = action.getElement();

        critiquePanel = new CritiquePanel(element);
        add(critiquePanel, BorderLayout.CENTER);

        tableModel = new RepeatedWordsModel();
        resultsTable = ComponentFactory.createTable();
        resultsTable.setModel(tableModel);
        // With no header the table is a plain list of results.
        resultsTable.setTableHeader(null);
        resultsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        resultsTable.getSelectionModel().addListSelectionListener(e -> {
            int row = resultsTable.getSelectedRow();
            // Events fired while the selection is still moving, and a cleared selection (row -1),
            // are skipped.
            if (!e.getValueIsAdjusting() && row >= 0) {
                tableModel.setSelectedRow(row);
                // The element travels with the event, so critique panels of other elements ignore
                // it.
                tableModel.publishSelectedMatch(element, row);
            }
        });

        // The search runs on the text the panel shows, so the offsets found fit that text.
        List<Phrase> matches = action.findMatches(critiquePanel.getText());
        // The count is kept so the action can show a message instead of an empty dialog.
        matchCount = matches.size();
        tableModel.setPhrases(matches);
        critiquePanel.setTable(resultsTable);
        // Only one button is left, as there is nothing to cancel.
        hideCancelButton();
    }

    int getMatchCount() {
        return matchCount;
    }

    @Override
    public boolean confirm() {
        return false;
    }
}
