package controls;

import java.awt.event.ItemEvent;

import javax.swing.JCheckBox;

import app.settings3.SettingKey;

/**
 * Check box bound to a boolean setting: either a SettingKey or a plain settings key with its own
 * default. Binding reads the stored value into the box; from then on every change of the box is
 * written back, so the box and the stored setting agree. load() rereads the stored value, save()
 * writes the box, reset() puts the default into the box and the store. An unbound box ignores
 * load, save and reset.
 */
public class OptionCheckBox extends JCheckBox {

	/**
	 * The binding is made with this box; OptionButton shares the same class.
	 */
	private final ToggleBinding binding = new ToggleBinding(this);

	public OptionCheckBox() {
		// Empty label; the bind methods that take a text set it later.
		this("");
	}

	public OptionCheckBox(String text) {
		super(text);
	}

	// ----- Binding to a SettingKey -----

	/**
	 * Bind the box to a boolean SettingKey and show its stored value.
	 */
	public void bindSetting(SettingKey setting) {
		binding.bind(setting);
	}

	/**
	 * Same as bindSetting(SettingKey).
	 */
	public void bind(SettingKey setting) {
		bindSetting(setting);
	}

	/**
	 * Same as bindSetting(SettingKey).
	 */
	public void setSettingKey(SettingKey setting) {
		bindSetting(setting);
	}

	/**
	 * Same as bindSetting(SettingKey).
	 */
	public void setSetting(SettingKey setting) {
		bindSetting(setting);
	}

	/**
	 * Bind the box to a boolean SettingKey and use the given text as its label.
	 */
	public void bindSettingWithLabel(SettingKey setting, String text) {
		// The label is set before binding, so it is in place when the stored value is shown.
		setText(text);
		bindSetting(setting);
	}

	public void bind(SettingKey setting, String text) {
		bindSettingWithLabel(setting, text);
	}

	// ----- Binding to a plain settings key -----

	/**
	 * Bind the box to a settings key, with the value used while nothing is stored under it.
	 */
	public void bindPreference(String key, boolean defaultValue) {
		binding.bind(key, defaultValue);
	}

	/**
	 * Same as bindPreference.
	 */
	public void setRegistryKey(String key, boolean defaultValue) {
		bindPreference(key, defaultValue);
	}

	/**
	 * Same as bindPreference.
	 */
	public void bindSettingWithDefault(String key, boolean defaultValue) {
		bindPreference(key, defaultValue);
	}

	/**
	 * Bind the box to a settings key and use the given text as its label.
	 */
	public void bindSetting(String key, String text, boolean defaultValue) {
		setText(text);
		bindPreference(key, defaultValue);
	}

	/**
	 * Same as bindSetting(String, String, boolean).
	 */
	public void bind(String key, String text, boolean defaultValue) {
		bindSetting(key, text, defaultValue);
	}

	/**
	 * Same as bindSetting(String, String, boolean).
	 */
	public void setup(String key, String text, boolean defaultValue) {
		bindSetting(key, text, defaultValue);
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

	public void loadValue() {
		load();
	}

	public void initialize() {
		load();
	}

	public void initialise() {
		load();
	}

	public void refresh() {
		load();
	}

	/**
	 * Store the box's state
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
	 * Put the default value into the box and the store
	 */
	public void reset() {
		binding.reset();
	}

	/**
	 * The store is written before the listeners hear of the change, so a listener that reads the
	 * setting sees the new state.
	 */
	@Override
	protected void fireItemStateChanged(ItemEvent event) {
		// Runs for every selection change, whether made by the user or by setSelected in code.
		binding.stateChanged();
		super.fireItemStateChanged(event);
	}
}
