package app.events3;

/**
 * Keys that name the start and end of a caret selection range in editor events.
 */
public class EditorCaretKeys {

	/**
	 * An event key option for get caret start. Start and end form a range  
	 * @return  Key for get caret start selection option
	 */
	public static String getCaretStartKey() {
		return "EDITOR_GET_CARET_START";
	}
	/**
	 * An event key option for get caret end. Start and end form a range  
	 * @return  Key for get caret end selection option
	 */
	public static String getCaretEndKey() {
		return "EDITOR_GET_CARET_END";
	}
}
