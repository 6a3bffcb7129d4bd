package persistence;

/**
 * An int kept in the settings under one key.
 */
public class PersistentInteger extends PersistentBase {

	/**
	 * Not final, so setDefault can change the fallback later.
	 */
	private int defaultValue;

	public PersistentInteger(String key, int defaultValue) {
		super(key);
		this.defaultValue = defaultValue;
	}

	/** @return the stored value, or the default when nothing is stored */
	public int get() {
		return PersistentSettings.getInt(getKey(), defaultValue);
	}

	public void set(int value) {
		PersistentSettings.putInt(getKey(), value);
	}

	public int getDefault() {
		return defaultValue;
	}

	public void setDefault(int value) {
		// Changes what get falls back to and what reset stores; a stored value is untouched.
		this.defaultValue = value;
	}

	/** Stores the default. */
	public void reset() {
		set(defaultValue);
	}
}
