package app.html;

import java.io.Reader;

/**
 * Call parse before getText; what getText returns before that depends on the implementation.
 */
public interface TextExtractor {
	/**
	 * Parse a reader to extract text.
	 * @param in
	 */
	void parse(Reader in);

	/**
	 * Return parsed text.
	 */
	String getText();

}
