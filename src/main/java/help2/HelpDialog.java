/*
 * Hosts a SearchPanel in a dialog without a cancel button. Publish mode is turned off, so a chosen
 * help page opens through HelpManager rather than going out as an event.
 */
package help2;

import java.awt.BorderLayout;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

/**
 * Dialog for searching the help index.
 */
@SuppressWarnings("serial")
public final class HelpDialog extends DialogPanel {

    private SearchPanel panel;

    public HelpDialog() {
        super("Search Help", DialogScreen.SearchHelpDialog);

        // buildPanel must run before add and setPublishMode, because both use the panel field it
        // assigns.
        buildPanel();

        add(panel, BorderLayout.CENTER);

        hideCancelButton();

        setPublishMode(false);

        setMessage("Exit");
    }

    private void buildPanel() {
        panel = new SearchPanel();

        // Auto press the search button when Enter is pressed
        getRootPane().setDefaultButton(panel.getSearchButton());
    }

    @Override
    public boolean confirm() {
        return false;
    }

    public void setPublishMode(boolean b) {
        panel.setPublishMode(b);
    }

}
