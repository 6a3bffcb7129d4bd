/*
 * Holds constant strings, each computed once when the class loads by passing a literal through
 * xorDecode.
 */
package app.strings;

import java.util.Locale;

public class EncodedStrings
{

	public static final String textOne = xorDecode("");
	public static final String textTwo = xorDecode("");
	public static final String textThree = xorDecode("");
	public static final String textFour = xorDecode("");
	public static final String textFive = xorDecode("");
	public static final String textSix = xorDecode("");
	/**
	 * Upper-cased with the English locale so the result does not change with the user's default
	 * locale.
	 */
	public static final String textSeven = xorDecode("").toUpperCase(Locale.ENGLISH);
	public static final String textEight = xorDecode("");
	public static final String unlockTitleText = xorDecode("");
	public static final String unlockMenuItem = xorDecode("");
	public static final String ownerNameText = xorDecode("");
	public static final String nameLabelText = xorDecode("");
	public static final String codesTypeText = xorDecode("");
	public static final String nameSettingKey = xorDecode("");
	public static final String code1SettingKey = xorDecode("");
	public static final String code2SettingKey = xorDecode("");

	public static String xorDecode(String aText)
	{
		String xorText = "";
		StringBuilder text = new StringBuilder(1024);

		for(int i = 0; i < aText.length(); i++)
		{
			// Each character is XORed with the key character at index i modulo the key length, so
			// the key repeats along the text; applying the same key again restores the input.
			text.append((char)(aText.charAt(i) ^ xorText.charAt(i % xorText.length())));
		}

		return text.toString();
	}
}
