package utils;

import java.util.Random;

/**
 * One shared source of random numbers, e.g. for new item ids and random picks from lists.
 */
public final class RandomUtils {

	private static final Random random = new Random();

	private RandomUtils() {
	}

	/**
	 * @param bound upper limit (exclusive), must be positive
	 * @return a number from 0 to bound - 1
	 */
	public static int nextInt(int bound) {
		return random.nextInt(bound);
	}

	/** @return a random number greater than 0, used for item ids */
	public static long nextPositiveLong() {
		long result;
		do {
			// Masking the sign bit gives 0 to Long.MAX_VALUE; zero is drawn again, since ids must
			// be greater than 0.
			result = random.nextLong() & Long.MAX_VALUE;
		} while (result == 0L);
		return result;
	}
}
