package utils;

/**
 * Checks on arguments and state; each failed check throws IllegalArgumentException with the
 * message given (or a plain one).
 */
public final class Args {

	private Args() {
	}

	/** Throws if the value is null. */
	public static void checkForNull(Object value) {
		checkForNull(value, "Argument is null");
	}

	/** Throws with the message if the value is null. */
	public static void checkForNull(Object value, String message) {
		// A primitive boolean passed with a message picks the condition overload below, because
		// that needs no boxing. A Boolean object comes here instead and fails only when null.
		if (value == null) {
			throw new IllegalArgumentException(message);
		}
	}

	/**
	 * Throws with the message if the condition is false, e.g.
	 * checkForNull(getTextComponent() != null, "Call setTextComponent() first!").
	 */
	public static void checkForNull(boolean condition, String message) {
		// This overload takes a condition, not a value; a true condition passes.
		if (!condition) {
			throw new IllegalArgumentException(message);
		}
	}

	/** Throws with the message if the argument is null. */
	public static void checkArgument(Object value, String message) {
		checkForNull(value, message);
	}

	/**
	 * Throws if the value is negative (0 is accepted, e.g. a text position at the start).
	 */
	public static void checkForPositive(int value, String message) {
		if (value < 0) {
			throw new IllegalArgumentException(message);
		}
	}

	/** @return true if min &lt;= value &lt;= max */
	public static boolean isInRange(int value, int min, int max) {
		// Both ends are inclusive; with min greater than max every value fails.
		return value >= min && value <= max;
	}

	/** Throws unless min &lt;= value &lt;= max. */
	public static void checkInRange(int value, int min, int max) {
		// Example message: "Value 5 is outside the range 0 to 3".
		checkInRange(value, min, max, "Value " + value + " is outside the range " + min + " to " + max);
	}

	/** Throws with the message unless min &lt;= value &lt;= max. */
	public static void checkInRange(int value, int min, int max, String message) {
		if (!isInRange(value, min, max)) {
			throw new IllegalArgumentException(message);
		}
	}
}
