package controls;

import javax.swing.JSpinner;

/**
 * Spinner bound to a setting: every change of the value is written back by save(), except while
 * the stored value is being shown with showValue().
 */
public abstract class SettingSpinner extends JSpinner {

	// Set while the stored value is being shown, so showing it does not write it back
	private boolean loading;

	/**
	 * Store the spinner's value
	 */
	public abstract void save();

	protected void showValue(Object value) {
		loading = true;
		try {
			setValue(value);
		} finally {
			// Cleared in finally, so a failing setValue does not stop later saves.
			loading = false;
		}
	}

	/**
	 * The store is written before the listeners hear of the change.
	 */
	@Override
	protected void fireStateChanged() {
		// JSpinner fires this for setValue from code too. showValue turns the save off so that
		// showing the stored value does not rewrite it.
		if (!loading) {
			save();
		}
		super.fireStateChanged();
	}
}
