package app2;

import java.util.StringTokenizer;

/**
 * A verb looked up in the dictionary files (index.verb, data.verb).
 */
public class VerbWord extends BaseWord
{

	/**
	 * 
	 * @param word
	 */
	public VerbWord(String word)
	{
		// A verb made from the word alone gets type 1.
		this(word, 1);
	}

	/**
	 * 
	 * @param word
	 * @param type
	 */
	public VerbWord(String word, int type)
	{
		super(word, type);
	}

	@Override
	public void parse(StringTokenizer strtok)
	{
	}

}
