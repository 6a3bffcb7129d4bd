/*
 * Creates a time target panel with a one-hour target and records, for each change of its label
 * text, whether the change ran on the event thread.
 */
package app.targetbar;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The target bar's "writing for" time is relabelled each second on the event thread.
 */
@Timeout(60)
class TimeTargetPanelTest {

	@Test
	void tickRelabelsOnTheEventThread() throws Exception {
		JLabel label = new JLabel();
		List<Boolean> onEventThread = new CopyOnWriteArrayList<>();
		TimeTargetPanel[] bar = new TimeTargetPanel[1];
		SwingUtilities.invokeAndWait(() -> {
			bar[0] = new TimeTargetPanel(label);
			bar[0].setHoursTarget(1);
			// The listener records the current thread's kind at each relabel.
			label.addPropertyChangeListener("text", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
		});
		// 2.5 seconds leaves room for about two one-second ticks.
		Thread.sleep(2500);
		SwingUtilities.invokeAndWait(() -> bar[0].setHoursTarget(0));
		// The list must be non-empty, so at least one tick relabelled, and hold no false entry.
		assertTrue(!onEventThread.isEmpty() && !onEventThread.contains(false), onEventThread.toString());
	}
}
