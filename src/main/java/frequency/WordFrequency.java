package frequency;

/**
 * A word of a text and the number of times it is used there. Shown in lists as "word (count)".
 */
public class WordFrequency {

	/**
	 * Both values are set once at construction; count is not checked.
	 */
	private final String text;
	private final int count;

	/**
	 * @param text the word
	 * @param count the number of uses
	 */
	public WordFrequency(String text, int count) {
		this.text = text;
		this.count = count;
	}

	/**
	 * @return the word
	 */
	public String getText() {
		return text;
	}

	/**
	 * @return the number of uses
	 */
	public int getCount() {
		return count;
	}

	@Override
	public String toString() {
		return text + " (" + count + ")";
	}
}
