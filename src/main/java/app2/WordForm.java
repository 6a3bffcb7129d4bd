/*
 * Holds one word-form token from an index line.
 */
package app2;

public class WordForm
{

	private final String symbol;

	/**
	 * 
	 * @param aSymbol
	 */
	public WordForm(String aSymbol)
	{
		symbol = aSymbol;
	}
}
