/*
 * Four casing choices, each pairing an integer code with a display label made of a translated name
 * and a sample title; getAllTexts gathers the labels in declaration order.
 */
package casing;

import java.util.ArrayList;
import java.util.List;

import language.Utils;

public enum TextCase
{
	/**
	 * Each label is computed once, when the enum class initialises; afterwards only setText can
	 * replace it.
	 */
	Unchanged(0, Utils.translate("UNCHANGED") + "  \"A tale of two cities\""),
	LowerCase(1,Utils.translate("LOWER CASE") + "  \"a tale of two cities\""),
	UpperCase(2, Utils.translate("UPPER CASE") + "  \"A TALE OF TWO CITIES\""),
	TitleCase(3, Utils.translate("TITLE CASE") + "  \"A Tale Of Two Cities\"");
	
	private int code;
	private String text = null;
	
	private TextCase(int value, String text)
	{
		this.setCode(value);
		this.setText(text);	
	}
	
	public int getCode()
	{
		return code;
	}
	
	public void setCode(int value)
	{
		this.code = value;
	}
	
	/**
	 * List order follows values(), so position i holds the label whose code is i while codes stay
	 * 0 to 3 in declaration order.
	 */
	public static List<String> getAllTexts()
	{
		List<String> result = new ArrayList<>();
		
		for(TextCase c : TextCase.values())
		{
			result.add(c.getText());
		}
		
		return result;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}
}
