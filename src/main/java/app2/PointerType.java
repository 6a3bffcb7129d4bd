/*
 * Immutable record of one relation symbol for a word type, with its display text, group label and
 * description.
 */
package app2;

public class PointerType
{

	private final int type;
	private final String symbol;
	private final String text;
	private final String group;
	private final String description;

	public PointerType(int aType, String aSymbol, String aText, String aGroup, String aDescription)
	{
		type = aType;
		symbol = aSymbol;
		text = aText;
		group = aGroup;
		description = aDescription;
	}
}
