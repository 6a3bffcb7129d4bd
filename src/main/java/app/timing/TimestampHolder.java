package app.timing;

/**
 * Interface for classes that hold timing information.
 *
 */
public interface TimestampHolder {
	/**
	 * Get Time For The Holding Element.
	 * 
	 * @return the time of the element
	 */
	long getTime();
	/**
	 * Set Time For The Holding Element.
	 * 
	 * @param time the time of the element
	 */
	void setTime(long time);
}
