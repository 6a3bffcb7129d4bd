package repeat;

/**
 * A word or phrase found in a text, with the offset of its first character in that text.
 */
public class Phrase {

	private final String text;
	private final int location;

	/**
	 * @param text the phrase as written in the text
	 * @param location offset of the phrase in the text, 0 or more
	 */
	public Phrase(String text, int location) {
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
		return text + " @" + location;
	}
}
