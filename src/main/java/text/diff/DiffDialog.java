/*
 * Modal dialog that shows the computed differences between two texts in a centered diff panel,
 * with the cancel button hidden.
 */
package text.diff;

import java.awt.BorderLayout;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

public class DiffDialog extends DialogPanel {
    private DiffPanel diffPanel;

    public DiffDialog(String textA, String textB, DialogScreen screenInfo, String title) {
        super(title, screenInfo);
        // Must run before the add below, because it creates diffPanel; without it, add would
        // receive null.
        setTexts(textA, textB);
        add(diffPanel, BorderLayout.CENTER);
        setModal(true);
        hideCancelButton();
    }

    private void setTexts(String textA, String textB) {
        diffPanel = new DiffPanel();
        diffPanel.setTextA(textA);
        diffPanel.setTextB(textB);
        diffPanel.updateDiff();
    }
}
