package app.readability2;

import app.characters.ItemNode;

import dialogs.DialogScreen;
import dialogs.OkCancelFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that shows the readability chart of a project in a dialog.
 */
public class ShowReadabilityChartAction extends AbstractAction {

    private final ItemNode projectData;

    /**
     * Basic constructor sets the project model and enables the action.
     *
     * @param projectData top level reference for accessing project model.
     */
    public ShowReadabilityChartAction(ItemNode projectData) {
        this.projectData = projectData;
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        showChart();
    }

    void showChart() {
        OkCancelFrame frame;
        // The dialog gets an OK button only.
        frame = new OkCancelFrame("Readability Chart", DialogScreen.TextReadabilityDialog);

        frame.hideCancel();

        // The panel returns before its content exists, because it builds the chart later on the
        // JavaFX thread.
        ReadabilityChartPanel chart = new ReadabilityChartPanel(projectData);
        // This value is computed but not used by the code shown.
        int count = projectData.getProject().getChapters().size() + projectData.getProject().getSceneCount();
        frame.setContent(chart);
        frame.setVisible(true);
    }
}
