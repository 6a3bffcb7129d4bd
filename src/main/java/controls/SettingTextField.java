package controls;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

import app.settings3.SettingKey;

/**
 * Text field bound to a String SettingKey. Binding shows the stored text. The text is written back
 * when the user presses Enter or leaves the field, and by save(); load() rereads the stored text,
 * reset() puts the default into the field and the store. An unbound field ignores load, save and
 * reset.
 */
public class SettingTextField extends JTextField {

	private SettingKey setting;

	public SettingTextField() {
		super();
		// Enter fires an action event and leaving the field fires focusLost; both store the text,
		// so an edit is kept either way.
		addActionListener(e -> save());
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				save();
			}
		});
	}

	/**
	 * Bind the field to a String SettingKey and show its stored text.
	 */
	public void setSettingKey(SettingKey setting) {
		this.setting = setting;
		load();
	}

	public void bindTextSetting(SettingKey setting) {
		setSettingKey(setting);
	}

	/**
	 * Show the stored text
	 */
	public void load() {
		// The listeners call save before binding as well; it does nothing then.
		if (setting != null) {
			setText(setting.getString());
		}
	}

	/**
	 * Store the field's text
	 */
	public void save() {
		if (setting != null) {
			setting.setString(getText());
		}
	}

	/**
	 * Put the default text into the field and the store
	 */
	public void reset() {
		if (setting != null) {
			// setText stores nothing by itself, so save follows to write the default.
			setText(setting.getDefaultString());
			save();
		}
	}
}
