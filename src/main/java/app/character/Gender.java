package app.character;

import java.util.Locale;

import org.w3c.dom.Element;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * Gender of a character. The code is the number stored in the gender node of a character element:
 * 0 Unknown, 1 Male, 2 Female, 3 Neuter.
 */
public enum Gender {
	/**
	 * The codes are stored and the order is not. Codes must stay unique, since fromCode takes the
	 * first match.
	 */
	Female(2, "she", "her"),
	Male(1, "he", "his"),
	Neuter(3, "it", "its"),
	Unknown(0, "he or she", "his or her");

	private final int code;
	private final String pronoun;
	private final String possessivePronoun;

	private Gender(int code, String pronoun, String possessivePronoun) {
		this.code = code;
		this.pronoun = pronoun;
		this.possessivePronoun = possessivePronoun;
	}

	/**
	 * A code that matches no gender gives Unknown.
	 */
	public static Gender fromCode(int code) {
		// Codes outside 0 to 3 give Unknown.
		Gender result = Unknown;
		for (Gender gender : values()) {
			if (gender.code == code) {
				result = gender;
				break;
			}
		}
		return result;
	}

	/**
	 * Reads the gender node of a character element.
	 * 
	 * @return the gender, or null when the element has no gender node
	 */
	public static Gender fromElement(Element element) {
		Gender result = null;
		// A missing gender node gives null, which is distinct from Unknown (code 0).
		if (element != null && XmlUtils.getFirstChild(element, NodeName.gender.getNodeName()) != null) {
			result = fromCode(XmlUtils.getInt(element, NodeName.gender.getNodeName()));
		}
		return result;
	}

	/**
	 * Matches the name ("male", "Female", ...) ignoring case; any other text gives Unknown.
	 */
	public static Gender fromText(String text) {
		Gender result = Unknown;
		if (text != null) {
			// Only the enum names match, after trimming and with fixed-locale lower case: " FEMALE
			// " gives Female.
			String name = text.trim().toLowerCase(Locale.ENGLISH);
			for (Gender gender : values()) {
				if (gender.getName().toLowerCase(Locale.ENGLISH).equals(name)) {
					result = gender;
					break;
				}
			}
		}
		return result;
	}

	public String getName() {
		return name();
	}

	public int getCode() {
		return code;
	}

	/**
	 * Subject pronoun in lower case, e.g. "she".
	 */
	public String getPronoun() {
		return pronoun;
	}

	/**
	 * Possessive pronoun in lower case, e.g. "her".
	 */
	public String getPossessivePronoun() {
		return possessivePronoun;
	}

	public boolean isFemale() {
		return this == Female;
	}

	public boolean isMale() {
		return this == Male;
	}
}
