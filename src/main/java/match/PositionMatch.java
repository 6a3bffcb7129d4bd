package match;

/**
 * A match found in a text: the text matched, as written, and the offset of its first character.
 */
public class PositionMatch {

	private final String text;
	private final int location;

	/**
	 * @param text the matched text as written
	 * @param location offset of the match in the text searched, 0 or more
	 */
	public PositionMatch(String text, int location) {
		this.text = text;
		this.location = location;
	}

	public String getText() {
		return text;
	}

	public int getLocation() {
		return location;
	}

	@Override
	public String toString() {
		// A match of "cat" at offset 4 prints as "cat @4".
		return text + " @" + location;
	}
}
