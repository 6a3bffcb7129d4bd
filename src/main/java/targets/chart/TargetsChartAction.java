/*
 * A Swing action that opens the targets chart in an OK-only frame holding a new TargetsChartPanel.
 * It is enabled as soon as it is constructed, so it can be triggered right away.
 */
package targets.chart;

import dialogs.DialogScreen;
import dialogs.OkCancelFrame;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TargetsChartAction extends AbstractAction {

    public TargetsChartAction() {
        initEnabled();
    }

    final void initEnabled() {
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        showChart();
    }

    void showChart() {
        OkCancelFrame frame = new OkCancelFrame("Writing Targets Chart", DialogScreen.TargetsChart);
        frame.hideCancel();
        frame.setContent(new TargetsChartPanel());
        frame.setVisible(true);
    }
}
