/*
 * A persistent string setting read from and written to PersistentSettings under its key, with an
 * in-memory default that can be changed.
 */
package app.settings;

import persistence.PersistentBase;
import persistence.PersistentInterface;
import persistence.PersistentSettings;

public class StringSetting extends PersistentBase implements PersistentInterface {

	private String defaultValue;

	public StringSetting(String key, String defaultValue) {
		super(key);
		this.defaultValue = defaultValue;
	}

	public StringSetting(String key) {
		this(key, "");
	}

	public String getStoredValue() {
		// A null lookup means nothing is stored, so the current default is returned.
		if (PersistentSettings.get(getKey(), null)==null)  {
			return defaultValue;
		} else {
			return PersistentSettings.get(getKey(), defaultValue);
		}
		
	}

	@Override
	public void set(Object value) {
		PersistentSettings.put(getKey(), (String) value);		
	}

	@Override
	public void setDefault(Object value) {
		this.defaultValue = (String) value;		
	}

	@Override
	public <t> Object getDefault() {
		return this.defaultValue;
	}

	/**
	 * Reset stores the default under the key, so a later setDefault no longer shows through get.
	 */
	@Override
	public void reset() {
		set(defaultValue);		
	}

	@Override
	public Object get() {
		return getStoredValue();
	}
}
