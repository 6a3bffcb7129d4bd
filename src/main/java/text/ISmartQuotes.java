package text;

/**
 * Turns straight quotes into typographic ones.
 */
public interface ISmartQuotes {

	/**
	 * @param text plain text, e.g. one paragraph
	 * @return the text with " and ' replaced by opening or closing curly quotes
	 */
	String convert(String text);
}
