package app.document.element;

import app.characters.StoryBase;

import java.util.Locale;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import text.TextUtils;

public class TabValues
{

	private static final Object LOCK = new Object();
	private static TabValues instance = null;

	private TabValues()
	{
	}

	public static void publishReset()
	{
		EventBus.publish(new StoryBase());
	}

	/**
	 * 
	 * @return the shared TabValues instance
	 */
	public static TabValues getInstance()
	{
		synchronized(LOCK)
		{
			if(instance == null)
			{
				instance = new TabValues();
			}
		}

		return instance;
	}

	/**
	 * 
	 * @param element
	 * @return The renamed tab text
	 */
	public static String getTextForElement(Element element)
	{
		String section = element.getNodeName();

		return getText(section.toUpperCase());
	}

	/**
	 * 
	 * @param sectionName
	 * @return The stored text for the section, or the section name itself
	 */
	public static String getText(String sectionName)
	{
		if(sectionName == null || sectionName.isEmpty())
		{
			throw new IllegalArgumentException("Invalid section '" + sectionName + "' in TabValues.getText");
		}

		return PersistentSettings.get(sectionName.toUpperCase(Locale.ENGLISH), sectionName);
	}

	/**
	 * 
	 * @param sectionName
	 * @param defaultValue
	 * @return The stored text for the section with an upper case start
	 */
	public static String getTextOrDefault(String sectionName, String defaultValue)
	{
		if(sectionName == null || sectionName.isEmpty())
		{
			throw new IllegalArgumentException("Invalid section '" + sectionName + "' in TabValues.getText");
		}

		String value = PersistentSettings.get(sectionName.toUpperCase(Locale.ENGLISH), defaultValue);
		return TextUtils.upperCaseStart(value);
	}

	/**
	 * 
	 * @param sectionName
	 * @return true if this section is visible
	 */
	public boolean isVisible(String sectionName)
	{
		if(sectionName == null || sectionName.isEmpty())
		{
			throw new IllegalArgumentException("Invalid section in TabValues.putText");
		}

		String key = "VISIBLE/" + sectionName.toUpperCase(Locale.ENGLISH);

		return PersistentSettings.getBoolean(key, true);
	}
}
