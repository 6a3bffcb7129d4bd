package wordcount.chart;

import java.awt.event.ActionEvent;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import dialogs.DialogScreen;
import dialogs.OkCancelFrame;

/**
 * Shows a chart in a frame with an OK button only.
 */
public abstract class ChartAction extends AbstractAction {

    private final String title;
    private final DialogScreen screen;
    /**
     * Called on every showing, so each frame gets its own chart built from the current data.
     */
    private final Supplier<JComponent> chart;

    protected ChartAction(String title, DialogScreen screen, Supplier<JComponent> chart) {
        this.title = title;
        this.screen = screen;
        this.chart = chart;
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        showChart();
    }

    /**
     * Builds a new frame and chart on every call, so the chart always shows the current project.
     */
    void showChart() {
        OkCancelFrame frame = new OkCancelFrame(title, screen);
        // A chart has nothing to cancel, so only OK is left.
        frame.hideCancel();
        frame.setContent(chart.get());
        frame.setVisible(true);
    }
}
