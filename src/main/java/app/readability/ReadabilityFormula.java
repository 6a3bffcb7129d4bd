package app.readability;

/**
 * A readability formula: a score for how hard a text is to read.
 */
public interface ReadabilityFormula {

	/**
	 * @param text plain text
	 * @return the score of the text, 0 for a text without words
	 */
	double computeScore(String text);
}
