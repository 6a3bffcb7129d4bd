/*
 * Holds a card title's colours and an icon key. The title text comes from the icon key through
 * TextUtils.upperCaseStart, so setting the icon name also changes what getTitle returns.
 */
package app.storyboard;

import java.awt.Color;

import text.TextUtils;

import ui.ThemeColor;

public class CardStyle
{

	private Color titleColor = Color.WHITE;
	/**
	 * The card background starts from the theme's background colour until setBackgroundColor
	 * replaces it.
	 */
	private Color backgroundColor = ThemeColor.BackgroundColor.getColor();
	private int borderWidth = 3;
	private String defaultName = "Item";
	private String iconKey = "chapter16";

	public CardStyle()
	{
	}

	public Color getTitleColor()
	{
		return titleColor;
	}

	public void setTitleColor(Color titleColor)
	{
		this.titleColor = titleColor;
	}

	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}

	public String getTitle()
	{
		return TextUtils.upperCaseStart(iconKey);
	}

	public void setIconName(String iconName)
	{
		iconKey = iconName;
	}
}
