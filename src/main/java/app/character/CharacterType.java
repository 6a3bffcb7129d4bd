package app.character;

import java.util.Locale;

/**
 * Ranks the role of a character, as stored in the type node of the character, for sorting. The
 * roles are matched by their name or by their old key, ignoring case: Protagonist 1, Antagonist 2,
 * Major Character 3, Minor Character 4, Extra 5, Unassigned or blank 6, and any other type 7.
 */
public final class CharacterType {
	/**
	 * The row order is the rating: row i rates i + 1. Unassigned must stay last, because blank
	 * text is rated ROLES.length.
	 */
	private static final String[][] ROLES = {
		{ "protagonist", "character_protagonist" },
		{ "antagonist", "character_antagonist" },
		{ "major character", "character_major" },
		{ "minor character", "character_minor_character" },
		{ "extra", "character_extra_character" },
		{ "unassigned", "character_unassigned" },
	};

	private CharacterType() {
	}

	public static int ratingForKey(String key) {
		// Lower-casing uses a fixed locale, so the match does not depend on the default locale.
		String text = key == null ? "" : key.trim().toLowerCase(Locale.ENGLISH);
		if (text.isEmpty()) {
			// Blank or null text rates 6, the same as unassigned.
			return ROLES.length;
		}
		for (int i = 0; i < ROLES.length; i++) {
			for (String name : ROLES[i]) {
				if (name.equals(text)) {
					return i + 1;
				}
			}
		}
		return ROLES.length + 1;
	}
}
