package persistence;

/**
 * A boolean kept in the settings under one key.
 */
public class PersistentBoolean extends PersistentBase {

	private boolean defaultValue;

	public PersistentBoolean(String key, boolean defaultValue) {
		super(key);
		this.defaultValue = defaultValue;
	}

	/** @return the stored value, or the default when nothing is stored */
	public boolean get() {
		// Nothing is cached, so each call reads the settings again.
		return PersistentSettings.getBoolean(getKey(), defaultValue);
	}

	public void set(boolean value) {
		PersistentSettings.putBoolean(getKey(), value);
	}

	public boolean getDefault() {
		return defaultValue;
	}

	public void setDefault(boolean value) {
		// Changes only the fallback and what reset stores; a value already stored is kept.
		this.defaultValue = value;
	}

	/** Stores the default. */
	public void reset() {
		set(defaultValue);
	}
}
