/*
 * Represents a noun entry, word type 0, filled in through BaseWord's index lookup and synset
 * reading. It defines the noun relation symbols with translated labels and prefixes its string
 * form with its part of speech; parse takes nothing after the synset offsets.
 */
package app2;

import java.util.StringTokenizer;

import language.Utils;

/**
 * A noun looked up in the dictionary files.
 */
public class NounWord extends BaseWord
{

	/**
	 * Translated once and reused as the text and group of the generic meronym entry and as the
	 * group of the substance and part meronym entries.
	 */
	private static final String meronymLabel = Utils.translate("MERONYM");

	/**
	 * Hypernym "@" and hyponym "~" share the translated SYNONYM group, and the holonym and meronym
	 * entries have empty symbols.
	 */
	private static final PointerType[] pointerTypes = {
			new PointerType(0, "!", Utils.translate("ANTONYM"), Utils.translate("ANTONYM"), Utils.translate("WORD WITH OPPOSITE MEANING")),
			new PointerType(0, "@", Utils.translate("HYPERNYM"), Utils.translate("SYNONYM"), Utils.translate("GENERIC TERM FOR CLASS OF SPECIFIC INSTANCES")),
			new PointerType(0, "~", Utils.translate("HYPONYM"), Utils.translate("SYNONYM"), Utils.translate("A SPECIFIC INSTANCE OF A CLASS")),
			new PointerType(0, "", Utils.translate("MEMBER HOLONYM"), Utils.translate("HOLONYM"), ""),
			new PointerType(0, "", Utils.translate("SUBSTANCE HOLONYM"), Utils.translate("HOLONYM"), ""),
			new PointerType(0, "", Utils.translate("PART HOLONYM"), Utils.translate("HOLONYM"), ""), new PointerType(0, "", meronymLabel, meronymLabel, ""),
			new PointerType(0, "", Utils.translate("SUBSTANCE MERONYM"), meronymLabel, ""),
			new PointerType(0, "", Utils.translate("PART MERONYM"), meronymLabel, ""),
			new PointerType(0, "=", Utils.translate("ATTRIBUTE"), Utils.translate("ATTRIBUTE"), Utils.translate("ATTRIBUTE")),
			new PointerType(0, "+", Utils.translate("RELATED FORM"), Utils.translate("RELATED"), Utils.translate("DERIVATIONALLY RELATED FORM")),
			new PointerType(0, ";", Utils.translate("DOMAIN"), Utils.translate("DOMAIN"), Utils.translate("DOMAIN"))};

	/**
	 * Creates a new instance of Noun.
	 * 
	 * @param _word
	 */
	public NounWord(String _word)
	{
		this(_word, 0);
	}

	/**
	 * Creates a new instance of Noun.
	 * 
	 * @param _word
	 * @param _type
	 */
	public NounWord(String _word, int _type)
	{
		super(_word, _type);
	}

	@Override
	public String toString()
	{
		// The first line is "noun" followed directly by the word, then BaseWord's listing, which
		// opens with the word again and each synset.
		String description = getPartOfSpeech() + getWord() + "\n";
		description += super.toString();
		return description;
	}

	public String getPartOfSpeech()
	{
		return "noun";
	}

	@Override
	public void parse(StringTokenizer strtok)
	{
	}
}
