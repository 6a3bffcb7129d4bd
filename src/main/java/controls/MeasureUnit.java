package controls;

/**
 * Unit in which a SpinnerField shows a length that is stored in twips
 */
public enum MeasureUnit {
	/**
	 * SpinnerField uses 567 twips per centimetre and 1440 per inch.
	 */
	centimetres,
	inches
}
