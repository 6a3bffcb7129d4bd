/*
 * Answers relationship questions by reloading the definitions file on every call through
 * FamilyRelationshipIndex.
 */
package family.relationships;

import app.character.Gender;

import java.util.List;
import java.util.Locale;

import text.TextUtils;

public class RelationshipLookup {
    /**
     * Matches the trimmed description, ignoring case, against each definition's display name or
     * name. The result is null when nothing matches, and "" when the match has no reciprocal for
     * that gender. Otherwise " of" is added if missing, so "son" becomes "son of" while "father
     * of" stays the same, and then TextUtils.upperCaseStart is applied.
     */
    public String findReciprocal(String description, Gender gender) {
        if (description == null) {
            throw new IllegalArgumentException("Description is null");
        }
        if (gender == null) {
            throw new IllegalArgumentException("Gender is null");
        }
        String result = null;
        List<FamilyRelationship> list = getAllRelationships();
        String target = description.trim().toLowerCase(Locale.ENGLISH);
        for (FamilyRelationship relationship : list) {
            if (target.equals(relationship.getDisplayName().toLowerCase(Locale.ENGLISH))
                    || target.equals(relationship.getName().toLowerCase(Locale.ENGLISH))) {
                result = relationship.getReciprocal(gender);
                break;
            }
        }
        if (result != null && result.trim().length() > 0) {
            if (!result.trim().toLowerCase().endsWith(" of")) {
                result += " of";
            }
            result = TextUtils.upperCaseStart(result);
        }
        return result;
    }
    public List<FamilyRelationship> getAllRelationships() {
        // Neuter switches off gender filtering in FamilyRelationshipIndex, so every definition is
        // returned.
        return loadRelationships(Gender.Neuter);
    }
    public List<FamilyRelationship> loadRelationships(Gender gender) {
        if (gender == null) {
            throw new IllegalArgumentException("Gender is null");
        }
        FamilyRelationshipIndex set = new FamilyRelationshipIndex();
        set.setGender(gender);
        set.load("familyRelationships.xml");
        return set.getRelationships();
    }
}
