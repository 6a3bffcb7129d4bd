package family.relationships;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import app.character.Gender;

/**
 * The shipped familyRelationships.xml read through FamilyRelationshipIndex, filtered by gender,
 * and the reciprocal lookup the family relationship dialog uses.
 */
@Timeout(30)
class FamilyRelationshipIndexTest {

	private static FamilyRelationshipIndex load(Gender gender) {
		FamilyRelationshipIndex index = new FamilyRelationshipIndex();
		// The gender is set before the file is loaded; the tests use only this order.
		index.setGender(gender);
		index.load("familyRelationships.xml");
		return index;
	}

	@Test
	void genderFilterAndSynonymLookup() {
		FamilyRelationshipIndex women = load(Gender.Female);
		// female entries and the "Unknown" cousin, no male ones
		assertEquals(5, women.getRelationships().size());
		assertEquals("wife", women.findRelationship("Spouse").getName());
		// Lookup ignores case and follows synonyms: "MUM" finds "mother".
		assertEquals("mother", women.findRelationship("MUM").getName());
		assertNull(women.findRelationship("father"));
		// A null name gives null rather than an exception.
		assertNull(women.findRelationship(null));

		FamilyRelationshipIndex men = load(Gender.Male);
		assertEquals("husband", men.findRelationship("spouse").getName());
		// The display name is capitalised where the name is not.
		assertEquals("Father", men.findRelationship("dad").getDisplayName());

		// Neuter turns the filter off
		assertEquals(9, load(Gender.Neuter).getRelationships().size());
	}

	@Test
	void reciprocalFollowsGender() {
		RelationshipLookup lookup = new RelationshipLookup();
		// The name is trimmed and its case ignored; the reciprocal follows the gender passed in.
		assertEquals("Daughter of", lookup.findReciprocal(" father ", Gender.Female));
		assertEquals("Son of", lookup.findReciprocal("Mother", Gender.Male));
		// Unknown gender gives an empty string, not null.
		assertEquals("", lookup.findReciprocal("Cousin", Gender.Unknown));
	}
}
