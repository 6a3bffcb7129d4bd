package controls;

import persistence.PersistentSettings;

/**
 * Spinner for a length that is stored in twips (1440 per inch, 567 per centimetre) under a
 * settings key and shown in the current MeasureUnit. Binding shows the stored length; from then on
 * every change of the value is written back as whole twips. Changing the unit shows the stored
 * length in the new unit. An unbound spinner ignores load, save and reset.
 */
public class SpinnerField extends SettingSpinner {

	private static final double TWIPS_PER_INCH = 1440.0;
	private static final double TWIPS_PER_CENTIMETRE = 567.0;

	/**
	 * Inches until setUnit is called.
	 */
	private MeasureUnit unit = MeasureUnit.inches;
	private String key;
	private int defaultTwips;

	public SpinnerField() {
		super();
	}

	/**
	 * Set the unit the length is shown in and show the stored length in it.
	 */
	public void setUnit(MeasureUnit unit) {
		this.unit = unit;
		// Showing does not write back, so a change of unit leaves the stored twips as they were.
		load();
	}

	/**
	 * Bind the spinner to a settings key; the default is a whole number of twips as text, e.g.
	 * "1440" for one inch.
	 */
	public void bind(String key, String defaultTwips) {
		this.key = key;
		// Throws NumberFormatException for text that is not a whole number, e.g. "1440.0".
		this.defaultTwips = Integer.parseInt(defaultTwips.trim());
		load();
	}

	/**
	 * Show the stored length
	 */
	public void load() {
		if (key != null) {
			// E.g. 1440 twips shows as 1.0 in inches and about 2.54 in centimetres (1440 / 567).
			showValue(PersistentSettings.getInt(key, defaultTwips) / twipsPerUnit());
		}
	}

	/**
	 * Store the shown length in twips, rounded to the nearest twip.
	 */
	@Override
	public void save() {
		if (key != null) {
			double value = ((Number) getValue()).doubleValue();
			// E.g. 2.5 cm gives 2.5 * 567 = 1417.5, which is stored as 1418.
			PersistentSettings.putInt(key, (int) Math.round(value * twipsPerUnit()));
		}
	}

	/**
	 * Put the default length into the spinner and the store
	 */
	public void reset() {
		if (key != null) {
			showValue(defaultTwips / twipsPerUnit());
			// Writes the default even when the spinner already showed it.
			save();
		}
	}

	private double twipsPerUnit() {
		return (unit == MeasureUnit.centimetres) ? TWIPS_PER_CENTIMETRE : TWIPS_PER_INCH;
	}
}
