/*
 * Dialog wrapping a highlight style panel preset to the given style; getStyle then reports the
 * last box the user clicked, using the panel's numbering.
 */
package app.spellcheck;

import java.awt.BorderLayout;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

public class HighlightStyleDialog extends DialogPanel {

    HighlightStylePanel stylePanel;

    public HighlightStyleDialog(String title, int style) {
        super(title, DialogScreen.SentryStyleDialog);
        createStylePanel(style);
        attachToHost();
        hideCancelButton();
    }

    private void createStylePanel(int style) {
        stylePanel = new HighlightStylePanel (style);
    }

    private void attachToHost() {
        setLayout(new BorderLayout());
        add(stylePanel, BorderLayout.CENTER);
    }

    @Override
    public boolean confirm() {
        return false;
    }

    /**
     * Reads the panel's current value, which changes as soon as a box is clicked.
     */
    public int getStyle() {
        return stylePanel.getStyle();
    }
   
}
