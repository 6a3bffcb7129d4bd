/*
 * Represents an adverb entry, word type 3, built through BaseWord's lookup; it defines two
 * relation symbols and ignores any tokens that follow the synset offsets.
 */
package app2;

import java.util.StringTokenizer;

import language.Utils;

public class AdverbWord extends BaseWord
{

	private static final PointerType[] pointerTypes = {
			new PointerType(3, "!", Utils.translate("ANTONYM"), Utils.translate("ANTONYM"), Utils.translate("WORD WITH OPPOSITE MEANING")),
			new PointerType(3, "\\", Utils.translate("DERIVED FROM ADJECTIVE"), Utils.translate("DERIVED FROM ADJECTIVE"), Utils.translate("DERIVED FROM AN ADJECTIVE"))};

	/**
	 * 
	 * @param word
	 */
	public AdverbWord(String word)
	{
		// Type 3 selects the adverb index and data files in Dictionary.
		this(word, 3);
	}

	/**
	 * 
	 * @param word
	 * @param type
	 */
	public AdverbWord(String word, int type)
	{
		super(word, type);
	}

	@Override
	public void parse(StringTokenizer strtok)
	{
	}

}
