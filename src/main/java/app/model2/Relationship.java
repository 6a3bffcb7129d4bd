package app.model2;

import java.util.ArrayList;
import java.util.Arrays;

import app.characters.Character;
import app.xml.NodeName;

import language.Utils;

import org.w3c.dom.Element;

import text.TextUtils;

import utils.CharacterNames;
import utils.StoryXml;

import xmlutils.XmlUtils;

import date.StoryDate;

/**
 * A relationship for a Character.
 */
public class Relationship implements Comparable
{
	protected Element     element   	= null;
	private String        name      	= null;
	private String        description 	= null;
	private StoryDate     startDate 	= null;
	private StoryDate     endDate   	= null;

	/**
	 * Constructor.
	 *
	 * @param element
	 *            The XML element for this object.
	 */
	public Relationship(Element element)
	{
		setElement(element);
	}

	public Element getElement()
	{
		return element;
	}

	/**
	 * final because the constructor calls it; an override would run before the subclass fields are
	 * initialized.
	 */
	public final void setElement(Element element)
	{
		this.element = element;
		name = XmlUtils.getSingleLineText(this.element, "name");
		description = XmlUtils.getSingleLineText(this.element, NodeName.description.getNodeName());
		// Creates missing date children, so simply wrapping an element can change the DOM.
		startDate = new StoryDate(XmlUtils.createElementIfMissing(this.element, NodeName.startDate.getNodeName()));
		endDate = new StoryDate(XmlUtils.createElementIfMissing(this.element, NodeName.endDate.getNodeName()));
	}

	public String getDisplayText()
	{
		String displayText = TextUtils.upperCaseStart(getCharacter().getGender().getPronoun()) + " " + getRelationshipPhrase() + " " + getName();
		return displayText;
	}

	String getRelationshipPhrase()
	{
		// First match wins, so order matters: "grandson" contains "son", so the grand keys are
		// listed before "son" and the other shorter keys.
		ArrayList<String> keys = new ArrayList<String>(Arrays.asList("acquaintance", "enemy", "rival", "friend", "husband", "wife", "cousin",
				"grandson", "grand-son", "granddaughter", "grand-daughter", "grandmother", "grand-mother", "grandfather", "grand-father",
				"father", "mother", "son", "daughter", "brother", "sister", "uncle", "aunt", "nephew", "niece"));
		String result = getNormalizedDescription().toLowerCase();

		for (String key : keys)
		{
			if (result.contains(key))
			{
				return " is the " + key + " of ";
			}
		}

		// With no key found, the normalized description is returned as it is, without the
		// surrounding spaces.
		return result;
	}

	public Character getCharacter()
	{
		// Expects the relationship element, then its set element, then the Character element; a
		// detached element throws NullPointerException.
		Element characterElement = (Element) this.getElement().getParentNode().getParentNode();

		assert (StoryXml.isCharacter(characterElement));

		return new Character(characterElement);
	}

	public boolean isEmpty()
	{
		if (getName() != null && getName().trim().length() > 0)
		{
			return false;
		}

		if (getDescription() != null && getDescription().trim().length() > 0)
		{
			return false;
		}

		return true;
	}

	public String getName()
	{
		return name == null ? "" : name.trim();
	}

	/**
	 * Sets the Name of this Relationship.
	 *
	 * @param name
	 *            The Name of this Relationship.
	 */
	public void setName(String name)
	{
		this.name = name;
		// The element is written along with the cached field, so getName and the DOM agree.
		XmlUtils.setText(element, "name", this.name);
	}

	public String getDescription()
	{
		return description == null ? "" : description.trim();
	}

	/**
	 * Creates text that can be compared for matches with other Relationships.
	 * @return Returns normalized text.
	 */
	public String getNormalizedDescription()
	{
		String result = description == null ? "" : description.toLowerCase().trim();
		// Example: "Father of" becomes "father" and "adopted by" becomes "adopted"; every
		// occurrence is removed, not only a trailing one.
		result = result.replace(" of", "");
		result = result.replace(" by", "");
		return result;
	}

	/**
	 * Sets the Description of this Relationship.
	 *
	 * @param description
	 *            The Description of this Relationship.
	 */
	public void setDescription(String description)
	{
		this.description = description;
		XmlUtils.setText(element, NodeName.description.getNodeName(), this.description);
	}

	/**
	 * Gets the Start date.
	 */
	public StoryDate getStartDate()
	{
		return startDate;
	}

	/**
	 * Sets the Start date.
	 */
	public void setStartDate(StoryDate startDate)
	{
		this.startDate = startDate;
		StoryXml.setStoryDate(element, this.startDate, NodeName.startDate.getNodeName());
	}

	public String getDateRangeText()
	{
		String result = getStartDate().getFormattedDate();

		// Both dates give "start TO end" (TO is translated); only an end date gives the end date
		// alone; otherwise the start text, which may be empty.
		if (result.length() > 0 && getEndDate().getFormattedDate().length() > 0)
		{
			result += " " + Utils.translate("TO") + " " + getEndDate().getFormattedDate();
		}
		else if (getEndDate().getFormattedDate().length() > 0)
		{
			result = getEndDate().getFormattedDate();
		}

		return result;
	}

	/**
	 * Gets the End date.
	 */
	public StoryDate getEndDate()
	{
		return endDate;
	}

	/**
	 * Sets the End Date.
	 */
	public void setEndDate(StoryDate endDate)
	{
		this.endDate = endDate;
		StoryXml.setStoryDate(element, this.endDate, NodeName.endDate.getNodeName());
	}

	/**
	 * Returns a short text description of this object.
	 */
	@Override
	public String toString()
	{
		String result = getCharacter().getNameOrEmpty() + " ";

		result += getDescription() + " " + getName();

		if (getStartDate().getFormat().trim().length() > 0 && getStartDate().getFormattedDate().trim().length() > 0)
		{
			result += " Started: " + getStartDate().getFormattedDate();
		}

		if (getEndDate().getFormat().trim().length() > 0 && getEndDate().getFormattedDate().trim().length() > 0)
		{
			result += " Ended: " + getEndDate().getFormattedDate();
		}

		return result;
	}

	@Override
	public int compareTo(Object other)
	{
		// Characters with more non-empty relationships sort first. If either name is not a known
		// character, the result is 0.
		int result = 0;

		// Only count Relationships of known characters.
		Element elementOld = CharacterNames.findCharacter(this.getName());
		Element elementNew = CharacterNames.findCharacter(((Relationship) other).getName());

		if (elementNew != null && elementOld != null)
		{
			Character characterOld = new Character(elementOld);
			Character characterNew = new Character(elementNew);

			int countOld = characterOld.getAllNonEmptyRelationships().size();
			int countNew = characterNew.getAllNonEmptyRelationships().size();

			if (countOld < countNew)
			{
				result = 1;
			}
			else if (countOld > countNew)
			{
				result = -1;
			}
			// Equal counts leave the result at 0.
		}

		return result;
	}
}
