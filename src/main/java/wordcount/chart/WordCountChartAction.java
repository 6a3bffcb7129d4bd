package wordcount.chart;

import app.characters.ItemNode;
import dialogs.DialogScreen;

/**
 * Shows the number of words in each chapter, or each scene, of the project as a bar chart.
 */
public class WordCountChartAction extends ChartAction {

    public WordCountChartAction(ItemNode projectData) {
        // A new panel per showing, so the chart counts the project as it is now.
        super("Word Count Chart", DialogScreen.WordCountChartDialog, () -> new WordCountChartPanel(projectData));
    }
}
