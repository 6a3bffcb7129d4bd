package controls;

import app.settings3.SettingKey;
import persistence.PersistentSettings;

/**
 * Number spinner bound to a numeric setting: either a SettingKey (Integer, Long or Float typed) or
 * a plain settings key whose default is given as text. Binding shows the stored value; from then
 * on every change of the value is written back. load() rereads the stored value, save() writes
 * the spinner, reset() puts the default into the spinner and the store. Values are shown in the
 * number type the spinner's model already holds, so callers can keep casting getValue() to the
 * type of their model. An unbound spinner ignores load, save and reset.
 */
public class NumberSpinner extends SettingSpinner {

	private SettingKey setting;
	private String registryKey;
	private String defaultText;

	public NumberSpinner() {
		super();
	}

	/**
	 * Bind the spinner to a numeric SettingKey and show its stored value.
	 */
	public void bindSetting(SettingKey setting) {
		this.setting = setting;
		// Clearing the other key leaves one binding; readValue and writeValue check setting first.
		this.registryKey = null;
		load();
	}

	public void bind(SettingKey setting) {
		bindSetting(setting);
	}

	/**
	 * Bind the spinner to a settings key; the default is the number as text, e.g. "250".
	 */
	public void bindRegistry(String key, String defaultValue) {
		this.setting = null;
		this.registryKey = key;
		this.defaultText = defaultValue;
		load();
	}

	/**
	 * Show the stored value
	 */
	public void load() {
		if (isBound()) {
			// Shown without writing back, so binding does not store a value the user never chose.
			showValue(toModelType(readValue()));
		}
	}

	public void initialize() {
		load();
	}

	@Override
	public void save() {
		if (isBound()) {
			// getValue has the model's number class; writeValue converts it to the setting's, e.g.
			// an Integer model into a Long setting.
			writeValue((Number) getValue());
		}
	}

	/**
	 * Put the default value into the spinner and the store
	 */
	public void reset() {
		if (isBound()) {
			showValue(toModelType(getDefaultValue()));
			// Writes the default even when the spinner already showed it and so fired no change.
			save();
		}
	}

	private boolean isBound() {
		return setting != null || registryKey != null;
	}

	/**
	 * Converts to the number class the model holds now, e.g. a stored Long into an Integer model.
	 */
	private Number toModelType(Number value) {
		Object current = getValue();
		if (current instanceof Integer) {
			// Truncates, so a stored 2.7 shows as 2 in an Integer model.
			return value.intValue();
		} else if (current instanceof Long) {
			return value.longValue();
		} else if (current instanceof Float) {
			return value.floatValue();
		} else if (current instanceof Double) {
			return value.doubleValue();
		}
		// A model holding any other number class gets the value in the class it was read in.
		return value;
	}

	private Number getDefaultValue() {
		if (setting != null) {
			return (Number) setting.getDefault();
		}
		return parse(defaultText);
	}

	private Number readValue() {
		if (setting != null) {
			Object defaultValue = setting.getDefault();
			// The default's class picks the getter: a Long default reads with getLong, a Float
			// default with getFloat, anything else with getInt.
			if (defaultValue instanceof Long) {
				return setting.getLong();
			} else if (defaultValue instanceof Float) {
				return setting.getFloat();
			}
			return setting.getInt();
		}
		return parse(PersistentSettings.get(registryKey, defaultText));
	}

	private void writeValue(Number value) {
		if (setting != null) {
			Object defaultValue = setting.getDefault();
			if (defaultValue instanceof Long) {
				setting.setLong(value.longValue());
			} else if (defaultValue instanceof Float) {
				setting.setFloat(value.floatValue());
			} else {
				setting.setInteger(value.intValue());
			}
		} else {
			// Stored as text, e.g. "250", or "2.5" from a Double model.
			PersistentSettings.put(registryKey, value.toString());
		}
	}

	/**
	 * Whole numbers are read as Long, others as Double; text that is no number reads as 0.
	 */
	private static Number parse(String text) {
		// A null text reads as 0.
		String value = (text == null) ? "" : text.trim();
		try {
			return Long.valueOf(value);
		} catch (NumberFormatException ex) {
			try {
				return Double.valueOf(value);
			} catch (NumberFormatException ex2) {
				// E.g. "abc" or an empty text gives an Integer 0.
				return 0;
			}
		}
	}
}
