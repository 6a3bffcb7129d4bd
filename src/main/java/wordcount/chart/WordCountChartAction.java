package wordcount.chart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.characters.ItemNode;
import dialogs.DialogScreen;
import dialogs.OkCancelFrame;

/**
 * Shows the number of words in each chapter, or each scene, of the project as a bar chart.
 */
public class WordCountChartAction extends AbstractAction {

    private final ItemNode projectData;

    public WordCountChartAction(ItemNode projectData) {
        this.projectData = projectData;
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        showChart();
    }

    /**
     * Builds a new frame and panel on every call, so the chart always shows the current text.
     */
    void showChart() {
        OkCancelFrame frame = new OkCancelFrame("Word Count Chart", DialogScreen.WordCountChartDialog);
        frame.hideCancel();
        frame.setContent(new WordCountChartPanel(projectData));
        frame.setVisible(true);
    }
}
