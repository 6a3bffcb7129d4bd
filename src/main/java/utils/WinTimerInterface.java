package utils;

/**
 * Stopwatch of writing time: it runs between start and stop and adds up every running period
 * until reset.
 */
public interface WinTimerInterface {

	/** Starts (or keeps) running; calling it while running changes nothing. */
	void start();

	/** Stops running; the time so far is kept. */
	void stop();

	/** Sets the time to zero; a running timer keeps running from zero. */
	void reset();

	/**
	 * Whole units, rounded down, of all periods so far, a running one included.
	 */
	long getElapsedSeconds();

	long getElapsedMinutes();

	long getElapsedHours();
}
