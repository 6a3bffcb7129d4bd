package persistence;

/**
 * Base of a value kept in the settings under one key (see PersistentSettings for the key form).
 */
public abstract class PersistentBase {

	private final String key;

	/**
	 * @param key the settings key; cannot be null or blank
	 */
	protected PersistentBase(String key) {
		// Blank keys are rejected. The key is kept as given, surrounding spaces included.
		if (key == null || key.trim().isEmpty()) {
			throw new IllegalArgumentException("Setting key cannot be blank");
		}
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
