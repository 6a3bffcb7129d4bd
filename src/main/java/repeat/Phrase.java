package repeat;

import match.PositionMatch;

/**
 * A word or phrase found in a text, with the offset of its first character in that text.
 */
public class Phrase extends PositionMatch {

	/**
	 * @param text the phrase as written in the text
	 * @param location offset of the phrase in the text, 0 or more
	 */
	public Phrase(String text, int location) {
		// The location counts characters from the start of the text, and the first character is 0.
		super(text, location);
	}
}
