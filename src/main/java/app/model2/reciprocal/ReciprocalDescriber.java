package app.model2.reciprocal;

import java.util.Locale;

import app.character.Gender;

import family.relationships.FamilyRelationship;
import family.relationships.FamilyRelationshipIndex;

/**
 * Names the other side of a family relationship, e.g. "father" seen from a daughter is
 * "daughter". The names come from the reciprocal_male and reciprocal_female entries of
 * familyRelationships.xml, which is read once when the describer is made.
 */
public class ReciprocalDescriber {
	private static final String RELATIONSHIPS_FILE = "familyRelationships.xml";

	private final FamilyRelationshipIndex index = new FamilyRelationshipIndex();

	public ReciprocalDescriber() {
		// The file is read once per describer, so each new describer loads it again.
		index.load(RELATIONSHIPS_FILE);
	}

	/**
	 * @param relationship the description of the relationship, e.g. "Father of"; case, surrounding
	 *            spaces and a trailing " of" are ignored
	 * @param gender the gender of the character who gets the reciprocal relationship
	 * @return the reciprocal for that gender; for a gender other than male or female both
	 *         reciprocals joined by " or " when they differ; an empty string when the relationship
	 *         is not in the file
	 */
	public String reciprocalOf(String relationship, Gender gender) {
		String result = "";
		// A null relationship counts as an empty name. Locale.ENGLISH keeps the lower-casing the
		// same under every default locale.
		String name = relationship == null ? "" : relationship.toLowerCase(Locale.ENGLISH).trim();
		if (name.endsWith(" of")) {
			// Three characters is the length of " of", so "Father of" becomes "father".
			name = name.substring(0, name.length() - 3).trim();
		}

		FamilyRelationship found = index.findRelationship(name);
		if (found != null) {
			// A null gender takes the same path as a gender that is neither male nor female and
			// gets the combined answer.
			if (gender != null && (gender.isMale() || gender.isFemale())) {
				result = found.getReciprocal(gender);
			} else if (found.getReciprocalMale().equals(found.getReciprocalFemale())) {
				result = found.getReciprocalMale();
			} else {
				result = found.getReciprocalMale() + " or " + found.getReciprocalFemale();
			}
		}
		return result;
	}
}
