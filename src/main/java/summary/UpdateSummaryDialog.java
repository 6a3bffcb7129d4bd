/*
 * Modal dialog holding an UpdateOptionsPanel; SummaryEditorPanel shows it and, after OK, reads the
 * chosen UpdateChoice through it.
 */
package summary;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.BorderLayout;

public class UpdateSummaryDialog extends DialogPanel {

    private UpdateOptionsPanel optionsPanel;

    public UpdateSummaryDialog() {
        super("Add Text To Summary", DialogScreen.UpdateSummaryDialog);
        init();
        attachToHost();
    }

    private void init() {
        optionsPanel = new UpdateOptionsPanel();

        // Modal, so the caller's setVisible blocks until the dialog closes.
        setModal(true);
    }
    
    private void attachToHost() {
        setLayout(new BorderLayout());
        add(optionsPanel, BorderLayout.CENTER);
    }
    
    public UpdateChoice getUpdateChoice() {
        return optionsPanel.getUpdateChoice();
    }
}
// End of UpdateSummaryDialog.java
