package app.targetbar;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import language.Utils;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import persistence.PersistentSettings;

import targets.WordWrittenEvent;

import utils.WinTimer;
import utils.WinTimerInterface;

/**
 * Painted panel displays "writing for 00:00:00 of 00:00:00".
 * Self updates once per second. The currently elapsed time is not persisted
 * and resets with each run of the application.
 */
public final class TimeTargetPanel extends TargetPanel implements
        EventSubscriber {

    /**
     * Static: every instance shares one timer and the target values, and each new panel replaces
     * the timer and restarts it from zero.
     */
    private static WinTimerInterface timer;

    private static long lastWordTime;

    /**
     * -1 never matches a computed percentage, so the first tick always sets the label.
     */
    private int lastPercentage = -1;

    // target text label
    private final JLabel targetLabel;

    private JLabel percentLabel;

    private static int targetHours;

    private static int targetMinutes;


    /**
     * @return the number of minutes in the elapsed time.
     */
    public static int getElapsedMinutes() {
        // Throws if no panel has been constructed yet, because the timer is assigned only in
        // initialize.
        return (int) timer.getElapsedMinutes();
    }


	/**
     * Implements target time states on a painted panel.
	 *
	 * @param targetText is the label on the target bar
	 */
	public TimeTargetPanel(final JLabel targetText) {
		this.targetLabel = targetText;

		initialize();
		refreshLayout();
		updateText();
        subscribeEvents();
    }


    private void subscribeEvents() {
        EventBus.subscribe(TimeTargetEvent.class, this);
        EventBus.subscribe(WordWrittenEvent.class, this);
        EventBus.subscribe(SessionStopEvent.class, this);
    }


	private void initialize() {
        lastWordTime = System.currentTimeMillis();
		timer = new WinTimer();
		timer.reset();

        final Timer t = new Timer();
		// Starts a new java.util.Timer thread for each panel; the label updates are handed to the
		// Swing event thread.
		t.scheduleAtFixedRate(new ElapsedTimerTask(), 1, 1000);

        percentLabel = new JLabel(" [ 0%]");
	}


    @SuppressWarnings("boxing")
    @Override
    public void refreshLayout() {
        super.refreshLayout();
        removeAll();
        setLayout(
                new MigLayout("inset 0 0 0 0", "0[]0[]", "0[]0"));
        add(targetLabel, "alignx left, aligny center");
        add(percentLabel, "w 0:200:200,shrink 200,wrap");
    }


    private void layoutNarrow() {
        super.refreshLayout();
        removeAll();
        setLayout(
                new MigLayout("inset 0 0 0 0", "0[]0", "0[]0"));
        add(targetLabel, "alignx left,w 150, aligny center");
    }


    private void updateText() {

        final String text = buildText();

        // Both targets zero or less means no target is set; layout and text change only the first
        // time, because the label text is compared first.
        if (targetHours <= 0 && targetMinutes <= 0) {

            if (targetHours <= 0 && targetMinutes <= 0) {

                final String noTimeTarget =
                        " " + Utils.translate("TIME TARGET NOT SET ");
                if (!targetLabel.getText().equals(noTimeTarget)) {
                    layoutNarrow();
                    targetLabel.setText(noTimeTarget);
                }
            }

        }
        else if (!text.equals(targetLabel.getText())) {
            refreshLayout();
            targetLabel.setText(text);
        }
    }


    /**
     * Returns at least two digits: 0 gives "00", 7 gives "07", 125 gives "125".
     */
    private String padTwoDigits(final long value) {
		assert value >= 0;
		String result = "00";

        if (value > 0 && value < 10) {
            result = "0" + value;
        } else if (value >= 10) {
            result = Long.toString(value);
        }
		return result;
	}


    /**
     * Sets the hours target.
     *
     * @param target
     *            ( >= 0 ) is the number of hours to reach before exceeding the
     *            time target.
     */
    public void setHoursTarget(final int target) {
        assert target >= 0;
        targetHours = target;
        updateText();
    }

    /**
     * Sets the minutes target.
     *
     * @param target
     *            ( >= 0 ) is the number of minutes to reach before exceeding the
     *            time target.
     */
    public void setMinutesTarget(final int target) {
        assert target >= 0;
        targetMinutes = target;
        updateText();
    }

    @Override
    public void onEvent(final Object event) {
        if (event instanceof TimeTargetEvent) {
            // Each setter calls updateText, so text is rebuilt twice; between the calls only the
            // hours are new.
            setHoursTarget(((TimeTargetEvent) event).getHours());
            setMinutesTarget(((TimeTargetEvent) event).getMinutes());
        }
        else if (event instanceof WordWrittenEvent) {
            // A written word starts the timer and restarts the pause measurement.
            lastWordTime = System.currentTimeMillis();
            timer.start();
        }
        else if (event instanceof SessionStopEvent) {
            timer.stop();
            timer.reset();
        }
    }


    private long pauseSeconds() {
        return (System.currentTimeMillis() - lastWordTime) / 1000;
    }


    private String buildText() {
		
        // Elapsed time is shown as h:mm:ss, for example 3725 seconds gives 01:02:05; the target
        // always ends in ":00".
        String text = " "
                + Utils.translate("WRITING FOR {0}",
                        padTwoDigits(timer.getElapsedHours()))
                        .trim()
                + ":"
                + padTwoDigits(timer.getElapsedMinutes() % 60).trim() + ":"
                + padTwoDigits(timer.getElapsedSeconds() % 60).trim()
                + " "
                + Utils.translate("OF")
                + " "
                + padTwoDigits(targetHours).trim()
                + ":"
                + padTwoDigits(targetMinutes).trim()
                + ":00 ";
        return text;
	}


    /**
     * Updates the elapsed time text and the percentage once per second.
     */
    private class ElapsedTimerTask extends TimerTask {

		@Override
		public void run() {
 			if (timer != null) {
 				final long pause = pauseSeconds();
                final long maxPause =
                        PersistentSettings.getInt("TARGET/MAX_PAUSE", 0);
 				// A maximum pause of zero or less turns off auto-pause and keeps the timer
 				// running.
 				if (maxPause <= 0) {
					timer.start();
				}

				// Stops the timer once this many seconds have passed since the last word; the next
				// word starts it again.
				if (maxPause > 0 && pause >= maxPause) {
					timer.stop();
				}

                SwingUtilities.invokeLater(() -> {
                    updateText();
                    updatePercentage();
                });
			}
		}

        private void updatePercentage() {
            int percentage = computePercentage();
            if (percentage != lastPercentage) {
                percentLabel.setText(" [" + percentage + "%]");
                lastPercentage = percentage;
            }
        }


		/**
         * @return a percentage representing the ongoing occupation of the
         *         target.
		 */
		private int computePercentage() {
			int result = 0;

            int totalTargetMinutes = (targetHours * 60) + targetMinutes;
			if (totalTargetMinutes > 0) {
                // Elapsed seconds over the target in minutes, with integer division: 90 s against
                // a 1 minute target gives 150, so it can pass 100.
                result =
                        (int) ((timer.getElapsedSeconds() * 100 / 60) / totalTargetMinutes);
			}
			return result;
		}


	}
}
