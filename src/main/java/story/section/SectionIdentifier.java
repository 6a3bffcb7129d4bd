/*
 * Recognises what kind of story section a heading names by matching its start, case-insensitively,
 * against ten lists of prefix words, and strips such prefixes to leave a bare title.
 * getSectionType and isKnownSectionType run the is* tests, each of which calls startsWithAny on
 * one list. stripPrefix instead walks the lists in a fixed order with removePrefix, removing at
 * most one prefix from each. The lists are static and shared, and each also holds the lower-cased
 * node name of the matching document element type.
 */
package story.section;

import story.importer.SectionType;

public final class SectionIdentifier {

	/**
	 * Removes one prefix per list, in the order written, so a title can lose several stacked
	 * prefixes in one call: "Chapter Idea Storm" loses "chapter " and then "idea ", leaving
	 * "Storm". Because the prefixes keep their trailing space, a bare "Chapter" is left untouched.
	 */
	static String stripPrefix(String text) {
		String result;

		// Strip possible chapter and scene prefixes
		result = removePrefix(text.trim(), chapterPrefixes);
		result = removePrefix(result, scenePrefixes);

		// Strip possible front matter prefixes
		result = removePrefix(result, frontMatterPrefixes);

		// Strip possible back matter prefixes
		result = removePrefix(result, talneZaPrefixes);

		// Strip possible character prefixes
		result = removePrefix(result, characterPrefixes);

		// Strip possible event prefixes
		result = removePrefix(result, eventPrefixes);

		// Strip possible location prefixes
		result = removePrefix(result, locationPrefixes);

		// Strip possible idea prefixes
		result = removePrefix(result, ideaPrefixes);

		// Strip possible note prefixes
		result = removePrefix(result, notePrefixes);

		// Strip possible prop prefixes
		result = removePrefix(result, propPrefixes);

		// In case we have stripped off too much
		if (result.trim().length() == 0) {
			// If stripping leaves nothing, the original text is returned untrimmed rather than an
			// empty title.
			result = text;
		}
		return result;
	}

	/**
	 * Compares in lower case but cuts from the original string, so the remainder keeps its case.
	 * Only the first matching prefix in the array is removed, and the remainder is then trimmed.
	 * Example: "Ch. 4" fails "ch " and matches "ch. ", giving "4".
	 */
	static String removePrefix(String text, String[] prefixes) {
		String result = text;
		for (String prefix : prefixes) {
			prefix = prefix.toLowerCase();
			if (result.toLowerCase().startsWith(prefix)) {
				result = result.substring(prefix.length()).trim();
				break;
			}
		}
		return result;
	}

	/**
	 * Entries may be in any case because both matchers lower-case them, and each must be
	 * non-empty, as startsWithAny asserts.
	 */
	private final static String[] chapterPrefixes = {"chapter ",
		app.document.element.SectionType.chapter.getNodeName().toLowerCase() + " ",
		"ch ",
		"ch. "
	};

	private final static String[] scenePrefixes = {
		app.document.element.SectionType.scene.getNodeName().toLowerCase() + " ",
		"sc ",
		"sc. ",
		"act ",
		"act. ",
		"scene ",
	};

	// A list of possible front matter prefixes.
	private final static String[] frontMatterPrefixes = {
		app.document.element.SectionType.frontMatter.getNodeName().toLowerCase() + " ",
		"Foreword ",
		"Introduction ",
		"Intro. ",
		"Intro ",
		"Preface ",
		"Acknowledgement ",
		"Acknowledgements ",
		"Title Page ",
		"Contents ",
		"Dedication ",
		"Dedications ",
		"Epigraphs ",
		"Disclaimer ",
		"Disclaimers ",
		"Half title ",
		"Epigraph ",
		"Prologue ",
		"Front Cover Text ",
		"TOC ",
		"Table of Contents ",
		"front matter ",};

	// A list of possible back matter prefixes.
	private final static String[] talneZaPrefixes = {
		app.document.element.SectionType.talneZa.getNodeName().toLowerCase() + " ",
		"Epilogue ",
		"Extro ",
		"Outro ",
		"Afterword ",
		"Conclusion ",
		"Postscript ",
		"Appendix ",
		"Addendum ",
		"Glossary ",
		"Bibliography ",
		"Index ",
		"Publisher ",
		"Back Cover Text ",
		"back matter ",};

	// A list of possible character prefixes.
	private final static String[] characterPrefixes = {
		app.document.element.SectionType.character.getNodeName().toLowerCase() + " ",
		"player ",
		"person ",
		"actor ",
		"character "};

	// A list of possible event prefixes.
	private final static String[] eventPrefixes = {
		app.document.element.SectionType.event.getNodeName().toLowerCase() + " ",
		"incident ",
		"event ",
		"happening "};

	// A list of possible location prefixes.
	private final static String[] locationPrefixes = {
		app.document.element.SectionType.location.getNodeName().toLowerCase() + " ",
		"place ",
		"location "};

	// A list of possible note prefixes.
	private final static String[] notePrefixes = {
		app.document.element.SectionType.note.getNodeName().toLowerCase() + " ",
		"jotting ",
		"note ",
		"sketch "};

	// A list of possible idea prefixes.
	// Allow ideas in the form of a brain-wave too.
	private final static String[] ideaPrefixes = {
		app.document.element.SectionType.idea.getNodeName().toLowerCase() + " ",
		"brainwave ",
		"brain-wave ",
		"brain wave ",
		"inspiration ",
		"idea ",
		"thought "};

	// A list of possible prop prefixes.
	private final static String[] propPrefixes = {
		app.document.element.SectionType.prop.getNodeName().toLowerCase() + " ",
		"thing ",
		"prop ",
		"item "};

	/**
	 * Tries the same ten tests as getSectionType and returns true when any matches; the order here
	 * differs but cannot change a boolean result.
	 */
	public boolean isKnownSectionType(String aText) {
		SectionIdentifier sectionID = new SectionIdentifier();

		boolean result = false;

		if (sectionID.isFrontMatter(aText)) {
			result = true;
		} else if (sectionID.isChapter(aText)) {
			result = true;
		} else if (sectionID.isScene(aText)) {
			result = true;
		} else if (sectionID.isEvent(aText)) {
			result = true;
		} else if (sectionID.isCharacter(aText)) {
			result = true;
		} else if (sectionID.isLocation(aText)) {
			result = true;
		} else if (sectionID.isNote(aText)) {
			result = true;
		} else if (sectionID.isIdea(aText)) {
			result = true;
		} else if (sectionID.isProp(aText)) {
			result = true;
		} else if (sectionID.isTalneZa(aText)) {
			result = true;
		}
		return result;
	}

	public boolean isChapter(String aText) {
		return startsWithAny(aText, chapterPrefixes);
	}

	public boolean isScene(String aText) {
		return startsWithAny(aText, scenePrefixes);
	}

	public boolean isFrontMatter(String aText) {
		return startsWithAny(aText, frontMatterPrefixes);
	}

	public boolean isTalneZa(String aText) {
		return startsWithAny(aText, talneZaPrefixes);
	}

	public boolean isCharacter(String aText) {
		return startsWithAny(aText, characterPrefixes);
	}

	public boolean isEvent(String aText) {
		return startsWithAny(aText, eventPrefixes);
	}

	public boolean isLocation(String aText) {
		return startsWithAny(aText, locationPrefixes);
	}

	public boolean isNote(String aText) {
		return startsWithAny(aText, notePrefixes);
	}

	public boolean isIdea(String aText) {
		return startsWithAny(aText, ideaPrefixes);
	}

	public boolean isProp(String aText) {
		return startsWithAny(aText, propPrefixes);
	}

	/**
	 * Lower-cases and trims the text, then appends a space, so a heading made of the keyword alone
	 * still matches a prefix ending in a space: "Prologue" becomes "prologue " and matches
	 * frontMatterPrefixes. Unlike removePrefix, no text has to follow the keyword.
	 */
	private boolean startsWithAny(String aText, String[] phrases) {
		assert phrases != null;

		boolean result = false;
		String text = aText.toLowerCase().trim() + " ";

		for (String phrase : phrases) {
			assert phrase.length() > 0;
			if (text.startsWith(phrase.toLowerCase())) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * The first matching test wins, so the order decides overlaps: a heading that starts with a
	 * front matter word is FrontMatter even if a chapter word follows. Unknown is returned when
	 * nothing matches.
	 */
	public SectionType getSectionType(String aText) {
		SectionType result = SectionType.Unknown;

		if (isFrontMatter(aText)) {
			result = SectionType.FrontMatter;
		} else if (isChapter(aText)) {
			result = SectionType.Chapter;
		} else if (isScene(aText)) {
			result = SectionType.Scene;
		} else if (isCharacter(aText)) {
			result = SectionType.Character;
		} else if (isEvent(aText)) {
			result = SectionType.Event;
		} else if (isLocation(aText)) {
			result = SectionType.Location;
		} else if (isNote(aText)) {
			result = SectionType.Note;
		} else if (isIdea(aText)) {
			result = SectionType.Idea;
		} else if (isProp(aText)) {
			result = SectionType.Prop;
		} else if (isTalneZa(aText)) {
			result = SectionType.TalneZa;
		}
		return result;
	}
}
