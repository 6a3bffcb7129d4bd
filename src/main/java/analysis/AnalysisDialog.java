/*
 * Dialog whose title names the story, holding one analysis panel in its center, with the cancel
 * button hidden.
 */
package analysis;

import app.characters.ItemNode;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.BorderLayout;

import language.Utils;

public class AnalysisDialog extends DialogPanel {

    public AnalysisDialog(ItemNode storyData) {
        super(Utils.translate("ANALYSIS OF") + "  '" + storyData.getStory().getTitle() + "'", DialogScreen.AnalysisDialog);
        initLayout();
        AnalysisPanel analysisPanel = new AnalysisPanel(storyData);
        add(analysisPanel, BorderLayout.CENTER);
        hideCancelButton();
    }

    @Override
    public boolean confirm() {
        // Nothing is read back from the panel here; the checkbox inside it saves its own setting
        // when clicked.
        return false;
    }

    private void initLayout() {
        setLayout(new BorderLayout());
    }
}
