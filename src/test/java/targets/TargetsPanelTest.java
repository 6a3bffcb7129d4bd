/*
 * Checks that changing the word and hour spinners of TargetsPanel stores TARGET_WORDS and
 * TARGET_HOURS and publishes a WordTargetEvent on the EventBus. A listener records each announced
 * target. The old settings are saved before the panel is built and put back in the finally block.
 * The spinner edits run on the event thread through invokeAndWait, so the assertions after it see
 * their effects.
 */
package targets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.recent.DialogDriver;
import app.settings3.SettingKey;
import app.targetbar.TargetDisplayPanel;
import app.targetbar.WordTargetEvent;

/**
 * Writing tools > Writing targets sets the word and time targets the target bar shows.
 */
@Timeout(60)
class TargetsPanelTest {

	@Test
	void newWordTargetIsStoredAndAnnounced() throws Exception {
		List<Integer> announced = new ArrayList<>();
		// The event's target is cast to int so the list can be compared with Integer 750 below.
		EventSubscriber<WordTargetEvent> listener = event -> announced.add((int) event.getTarget());
		EventBus.subscribe(WordTargetEvent.class, listener);
		// Saved so the test leaves the stored targets as it found them, even when an assertion
		// fails.
		int oldWords = SettingKey.TARGET_WORDS.getInt();
		int oldHours = SettingKey.TARGET_HOURS.getInt();
		try (DialogDriver driver = new DialogDriver()) {
			SwingUtilities.invokeAndWait(() -> {
				// the target bar at the foot of the main window, which the panel reports to
				new TargetDisplayPanel(new JLabel(), new JLabel(), new ShowTargetsAction());
				TargetsPanel panel = new TargetsPanel();
				List<JSpinner> spinners = new ArrayList<>();
				// Spinners are collected in the order the panel holds them; index 0 is then the
				// words spinner and index 1 the hours spinner.
				for (java.awt.Component c : panel.getComponents()) {
					if (c instanceof JSpinner) {
						spinners.add((JSpinner) c);
					}
				}
				// words, hours, minutes, maximum pause
				spinners.get(0).setValue(750);
				spinners.get(1).setValue(2);
			});
			assertEquals(750, SettingKey.TARGET_WORDS.getInt());
			assertEquals(2, SettingKey.TARGET_HOURS.getInt());
			// Only the last announcement is checked, so an event published before the words change
			// does not affect the result.
			assertEquals(Integer.valueOf(750), announced.get(announced.size() - 1));
		} finally {
			// Unsubscribing keeps this listener, and the list it fills, from staying on the shared
			// EventBus after the test.
			EventBus.unsubscribe(WordTargetEvent.class, listener);
			SettingKey.TARGET_WORDS.setInteger(oldWords);
			SettingKey.TARGET_HOURS.setInteger(oldHours);
		}
	}
}
