/*
 * Stopwatch that adds each finished running period to storedMillis and measures the current one
 * from startMillis, with -1 marking a stopped timer; the time-changing methods and the
 * elapsed-time read are synchronized so both fields are read and changed together.
 */
package utils;

/**
 * Stopwatch built on the system clock.
 */
public class WinTimer implements WinTimerInterface {

	/** Milliseconds of finished running periods. */
	private long storedMillis = 0L;

	/** Start of the current running period, or -1 when stopped. */
	private long startMillis = -1L;

	public WinTimer() {
	}

	@Override
	public synchronized void start() {
		if (startMillis < 0) {
			startMillis = System.currentTimeMillis();
		}
	}

	@Override
	public synchronized void stop() {
		if (startMillis >= 0) {
			storedMillis += System.currentTimeMillis() - startMillis;
			startMillis = -1L;
		}
	}

	@Override
	public synchronized void reset() {
		storedMillis = 0L;
		if (startMillis >= 0) {
			// Restarting the current period drops the time already run, so a running timer
			// continues from zero.
			startMillis = System.currentTimeMillis();
		}
	}

	private synchronized long getElapsedMillis() {
		long result = storedMillis;
		if (startMillis >= 0) {
			result += System.currentTimeMillis() - startMillis;
		}
		return result;
	}

	@Override
	public long getElapsedSeconds() {
		return getElapsedMillis() / 1000L;
	}

	@Override
	public long getElapsedMinutes() {
		// Each step divides and truncates, e.g. 7325 seconds gives 122 minutes and 2 hours.
		return getElapsedSeconds() / 60L;
	}

	@Override
	public long getElapsedHours() {
		return getElapsedMinutes() / 60L;
	}
}
