package controls;

import java.awt.event.ItemEvent;

import javax.swing.JRadioButton;

import app.settings3.SettingKey;

/**
 * Radio button bound to a boolean setting of its own: either a SettingKey or a plain settings key
 * with its own default. Buttons of one ButtonGroup each keep their own setting; selecting one
 * deselects the others, and each change is written back, so the stored settings follow the group.
 * Binding reads the stored value into the button; load() rereads it, save() writes the button,
 * reset() puts the default into the button and the store. An unbound button ignores load, save and
 * reset.
 */
public class OptionButton extends JRadioButton {

	/**
	 * Load, save and reset are all passed to this binding, as in OptionCheckBox.
	 */
	private final ToggleBinding binding = new ToggleBinding(this);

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
		binding.bind(setting);
	}

	/**
	 * Same as bindSetting(SettingKey, String).
	 */
	public void bind(SettingKey setting, String text) {
		bindSetting(setting, text);
	}

	/**
	 * Same as bindSetting(SettingKey, String).
	 */
	public void setSettingKey(SettingKey setting, String text) {
		bindSetting(setting, text);
	}

	// ----- Binding to a plain settings key -----

	/**
	 * Bind the button to a settings key, with the value used while nothing is stored under it.
	 */
	public void bindOption(String key, String text, boolean defaultValue) {
		setText(text);
		binding.bind(key, defaultValue);
	}

	/**
	 * A null defaultValue throws when it is unboxed for bindOption.
	 */
	public void bindSetting(String key, String text, Boolean defaultValue) {
		bindOption(key, text, defaultValue);
	}

	/**
	 * Bind the button to a settings key, with label, tooltip and the value used while nothing is
	 * stored.
	 */
	public void bind(String key, String text, String toolTipText, boolean defaultValue) {
		// The tooltip is set before binding, so it is already in place when the stored value is
		// shown.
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
		binding.load();
	}

	public void loadSetting() {
		load();
	}

	/**
	 * Store the button's state
	 */
	public void save() {
		binding.save();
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
		// Every change has already been written, so this stores the final state once more.
		save();
	}

	/**
	 * Put the default value into the button and store the state it then has. A button in a group
	 * cannot be deselected directly; it is deselected when another button of the group is reset to
	 * true.
	 */
	public void reset() {
		binding.reset();
	}

	/**
	 * The store is written before the listeners hear of the change, also for the button a group
	 * deselects.
	 */
	@Override
	protected void fireItemStateChanged(ItemEvent event) {
		// Runs for every selection change, whether made by the user, by setSelected in code, or by
		// the group.
		binding.stateChanged();
		super.fireItemStateChanged(event);
	}
}
