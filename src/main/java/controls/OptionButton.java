package controls;

import java.awt.event.ItemEvent;

import javax.swing.JRadioButton;

import app.settings3.SettingKey;
import persistence.PersistentSettings;

/**
 * Radio button bound to a boolean setting of its own: either a SettingKey or a plain settings key
 * with its own default. Buttons of one ButtonGroup each keep their own setting; selecting one
 * deselects the others, and each change is written back, so the stored settings follow the group.
 * Binding reads the stored value into the button; load() rereads it, save() writes the button,
 * reset() puts the default into the button and the store. An unbound button ignores load, save and
 * reset.
 */
public class OptionButton extends JRadioButton {

	private SettingKey setting;
	private String registryKey;
	private boolean defaultValue;
	// Set while the stored value is being shown, so showing it does not write it back
	private boolean loading;

	public OptionButton() {
		super();
	}

	// ----- Binding to a SettingKey -----

	/**
	 * Bind the button to a boolean SettingKey, use the given text as its label and show the stored
	 * value.
	 */
	public void bindSetting(SettingKey setting, String text) {
		setText(text);
		this.setting = setting;
		this.registryKey = null;
		load();
	}

	public void bind(SettingKey setting, String text) {
		bindSetting(setting, text);
	}

	public void setSettingKey(SettingKey setting, String text) {
		bindSetting(setting, text);
	}

	// ----- Binding to a plain settings key -----

	/**
	 * Bind the button to a settings key, with the value used while nothing is stored under it.
	 */
	public void bindOption(String key, String text, boolean defaultValue) {
		setText(text);
		this.setting = null;
		this.registryKey = key;
		this.defaultValue = defaultValue;
		load();
	}

	public void bindSetting(String key, String text, Boolean defaultValue) {
		bindOption(key, text, defaultValue);
	}

	/**
	 * Bind the button to a settings key, with label, tooltip and the value used while nothing is
	 * stored.
	 */
	public void bind(String key, String text, String toolTipText, boolean defaultValue) {
		setToolTipText(toolTipText);
		bindOption(key, text, defaultValue);
	}

	public void configure(String key, String text, String toolTipText, boolean defaultValue) {
		bind(key, text, toolTipText, defaultValue);
	}

	// ----- Load, save and reset -----

	/**
	 * Show the stored value
	 */
	public void load() {
		if (isBound()) {
			loading = true;
			try {
				setSelected(readValue());
			} finally {
				loading = false;
			}
		}
	}

	public void loadSetting() {
		load();
	}

	/**
	 * Store the button's state
	 */
	public void save() {
		if (isBound()) {
			writeValue(isSelected());
		}
	}

	public void saveSetting() {
		save();
	}

	public void saveValue() {
		save();
	}

	/**
	 * The button is leaving its host panel: its state is stored.
	 */
	public void disposeHost() {
		save();
	}

	/**
	 * Put the default value into the button and store the state it then has. A button in a group
	 * cannot be deselected directly; it is deselected when another button of the group is reset to
	 * true.
	 */
	public void reset() {
		if (isBound()) {
			setSelected(getDefaultValue());
			save();
		}
	}

	/**
	 * The store is written before the listeners hear of the change, also for the button a group
	 * deselects.
	 */
	@Override
	protected void fireItemStateChanged(ItemEvent event) {
		if (!loading) {
			save();
		}
		super.fireItemStateChanged(event);
	}

	private boolean isBound() {
		return setting != null || registryKey != null;
	}

	private boolean getDefaultValue() {
		return (setting != null) ? setting.getDefaultBoolean() : defaultValue;
	}

	private boolean readValue() {
		if (setting != null) {
			return setting.getBoolean();
		}
		return PersistentSettings.getBoolean(registryKey, defaultValue);
	}

	private void writeValue(boolean value) {
		if (setting != null) {
			setting.setBoolean(value);
		} else {
			PersistentSettings.putBoolean(registryKey, value);
		}
	}
}
