package app.editor4;

import app.characters.ItemNode;
import dialogs.DialogScreen;
import wordcount.chart.ChartAction;

/**
 * Shows the dated events of the project on a time line chart.
 */
public class EventsAction extends ChartAction {

    public EventsAction(ItemNode projectData) {
        // The supplier builds the chart panel for projectData, not this constructor.
        super("Events Chart", DialogScreen.EventsDialog, () -> new EventsChartPanel(projectData));
    }
}
