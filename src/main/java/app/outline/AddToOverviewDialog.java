/*
 * Modal dialog that holds an UpdateOverviewPanel in its centre and reports the insert mode chosen
 * there through getUpdateMode.
 */
package app.outline;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import app.document.element.SectionType;

import java.awt.BorderLayout;

public class AddToOverviewDialog extends DialogPanel {

    private UpdateOverviewPanel panel;

    public AddToOverviewDialog() {
        super("Add Text To " + SectionType.overview.getSentenceCaseName(), DialogScreen.UpdateOverviewDialog);
        // init must run before attachToHost, which adds the panel that init creates.
        this.init();
        this.attachToHost();
    }

    private void init() {
        this.panel = new UpdateOverviewPanel();
        this.setModal(true);
    }

    private void attachToHost() {
        this.setLayout(new BorderLayout());
        this.add(this.panel, BorderLayout.CENTER);
    }

    public InsertMode getUpdateMode() {
        return this.panel.getUpdateMode();
    }
}
