package app.search;

/**
 * Text helper held by each TextFinder. The finder does its own matching, so the helper keeps no
 * state and offers nothing the finder calls.
 */
public class TextHelper {

	/**
	 * It has no fields, so any instance serves as well as another.
	 */
	public TextHelper() {
	}
}
