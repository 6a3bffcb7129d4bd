package app.editor4;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.characters.ItemNode;
import dialogs.DialogScreen;
import dialogs.OkCancelFrame;

/**
 * Shows the dated events of the project on a time line chart.
 */
public class EventsAction extends AbstractAction {

    private final ItemNode projectData;

    public EventsAction(ItemNode projectData) {
        this.projectData = projectData;
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        showChart();
    }

    /**
     * Builds a new frame and panel on every call, so the chart always shows the current events.
     */
    void showChart() {
        OkCancelFrame frame = new OkCancelFrame("Events Chart", DialogScreen.EventsDialog);
        frame.hideCancel();
        frame.setContent(new EventsChartPanel(projectData));
        frame.setVisible(true);
    }
}
