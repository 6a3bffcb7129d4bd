package controls;

import javax.swing.AbstractButton;

import app.settings3.SettingKey;
import persistence.PersistentSettings;

/**
 * The boolean setting an OptionCheckBox or OptionButton is bound to: either a SettingKey or a
 * plain settings key with its own default. load() shows the stored value in the button, save()
 * stores the button's state, reset() puts the default into the button and the store; while
 * unbound they do nothing.
 */
class ToggleBinding {

	/**
	 * Changing this button fires item events, which reach stateChanged() and so save() unless
	 * loading is set.
	 */
	private final AbstractButton button;
	private SettingKey setting;
	private String registryKey;
	private boolean defaultValue;
	// Set while the stored value is being shown, so showing it does not write it back
	private boolean loading;

	ToggleBinding(AbstractButton button) {
		this.button = button;
	}

	/**
	 * Binding to a SettingKey drops any plain key, so only one source is read and written; the
	 * button shows its value at once.
	 */
	void bind(SettingKey setting) {
		this.setting = setting;
		this.registryKey = null;
		load();
	}

	/**
	 * Binding to a plain key drops any SettingKey; defaultValue is given to every read and is what
	 * reset() restores.
	 */
	void bind(String key, boolean defaultValue) {
		this.setting = null;
		this.registryKey = key;
		this.defaultValue = defaultValue;
		load();
	}

	void load() {
		if (setting != null || registryKey != null) {
			loading = true;
			try {
				button.setSelected((setting != null) ? setting.getBoolean()
						: PersistentSettings.getBoolean(registryKey, defaultValue));
			} finally {
				// Cleared in finally so that, even if showing the value throws, later user changes
				// are still saved.
				loading = false;
			}
		}
	}

	void save() {
		if (setting != null) {
			setting.setBoolean(button.isSelected());
		} else if (registryKey != null) {
			PersistentSettings.putBoolean(registryKey, button.isSelected());
		}
	}

	void reset() {
		if (setting != null || registryKey != null) {
			button.setSelected((setting != null) ? setting.getDefaultBoolean() : defaultValue);
			// Saved explicitly, so the default reaches the store even when the button already
			// showed it and no change event fired.
			save();
		}
	}

	/**
	 * Called before the button's item listeners hear of a change: the store is written first, so
	 * a listener that reads the setting sees the new state. Showing the stored value writes nothing.
	 */
	void stateChanged() {
		if (!loading) {
			save();
		}
	}
}
