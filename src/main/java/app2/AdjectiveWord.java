/*
 * Represents an adjective entry, word type 2, looked up through BaseWord's constructor; parse
 * consumes nothing after the synset offsets.
 */
package app2;

import java.util.StringTokenizer;

import language.Utils;

public class AdjectiveWord extends BaseWord
{

	/**
	 * Relation symbols an adjective entry can carry, each with translated text, group and
	 * description, all tagged with type 2.
	 */
	private static final PointerType[] pointerTypes = {
			new PointerType(2, "!", Utils.translate("ANTONYM"), Utils.translate("ANTONYM"), Utils.translate("WORD WITH OPPOSITE MEANING")),
			new PointerType(2, "&", Utils.translate("SIMILAR WORD"),Utils.translate("SIMILAR WORD"), ""),
			new PointerType(2, "<", Utils.translate("VERB PARTICIPLE"), Utils.translate("VERB PARTICIPLE"), ""),
			new PointerType(2, "\\", Utils.translate("PERTAINS TO NOUN"), Utils.translate("PERTAINS TO NOUN"), ""),
			new PointerType(2, "=", Utils.translate("ATTRIBUTE"), Utils.translate("ATTRIBUTE"), ""),
			new PointerType(2, "^", Utils.translate("ALSO SEE"), Utils.translate("ALSO SEE"), "")};

	/**
	 * 
	 * @param word
	 */
	public AdjectiveWord(String word)
	{
		// Fixes the type at 2, which Dictionary uses to pick the adjective index and data files.
		this(word, 2);
	}

	public AdjectiveWord(String word, int type)
	{
		super(word, type);
	}

	@Override
	public void parse(StringTokenizer strtok)
	{
	}

}
