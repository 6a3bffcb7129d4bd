/*
 * Resolves the user-customisable display names of story sections from persistent settings. Each
 * named label getter passes a lower-case key such as "text/chapter" and a default, usually the
 * section's XML tag name, to getSettingText. getSettingText upper-cases the key before the lookup,
 * so "text/chapter" and "TEXT/CHAPTER" name the same setting. The Capital variants run the same
 * lookup and pass the result through TextUtils.upperCaseStart. Boolean flags are read through
 * getBooleanSetting under the same upper-casing rule.
 */
package app.document.element;

import java.util.Locale;

import persistence.PersistentSettings;

import text.TextUtils;

import app.xml.NodeName;

public class SectionLabels {

	/**
	 * Tags accepted by isItemTag. The match ignores case, so "Scene" counts too.
	 */
	public final static String[] TAG_NAMES = new String[] { "chapter", "character", "scene", "event", "location", "prop", "note", "idea", "reference"};

	/**
	 * Linear scan that stops at the first match. A null name matches nothing, because
	 * equalsIgnoreCase returns false for null.
	 */
	public static boolean isItemTag(String name) {
		boolean result = false;
		for (String tab : TAG_NAMES) {
			if (tab.equalsIgnoreCase(name)) {
				 result = true;
				 break;
			}
		}
		return result;
	}
	
	/**
	 * Front and back matter use literal English defaults rather than tag names, and their plain
	 * getters already apply upperCaseStart.
	 */
	public static String getFrontMatterText() {
		return TextUtils.upperCaseStart(getSettingText("text/frontMatter", "Front Matter"));
	}
	
	public static String getTalneZaText() {
		return TextUtils.upperCaseStart(getSettingText("text/talneZa", "Back Matter"));
	}

	public static String getOverviewText() {
		return TextUtils.upperCaseStart(getSettingText("text/overview", NodeName.overview.getTagName()));
	}
	
	/**
	 * Returns the stored text unchanged. getCapitalChapterText reads the same key and default and
	 * adds upperCaseStart.
	 */
	public static String getChapterText() {
		return getSettingText("text/chapter", NodeName.chapter.getTagName());
	}

	public static String getCapitalChapterText() {
		return TextUtils.upperCaseStart(getSettingText("text/chapter", NodeName.chapter.getTagName()));
	}
	
	/**
	 * The chapters and scenes plurals are passed through upperCaseStart even in their plain
	 * getters.
	 */
	public static String getChaptersText() {
		return TextUtils.upperCaseStart(getSettingText("text/chapters", NodeName.chapters.getTagName()));
	}
	
	public static String getSceneText() {
		return getSettingText("text/scene", NodeName.scene.getTagName());
	}
	
	public static String getCapitalSceneText() {
		return TextUtils.upperCaseStart(getSettingText("text/scene", NodeName.scene.getTagName()));
	}
	
	public static String getScenesText() {
		return TextUtils.upperCaseStart(getSettingText("text/scenes", NodeName.scenes.getTagName()));
	}
	
	public static String getCharacterText() {
		return getSettingText("text/character", NodeName.character.getTagName());
	}
	
	public static String getCapitalCharacterText() {
		return TextUtils.upperCaseStart(getSettingText("text/character", NodeName.character.getTagName()));
	}
	
	/**
	 * Unlike the chapters and scenes plurals, the plain characters label is returned without
	 * upperCaseStart; getCapitalCharactersText adds it.
	 */
	public static String getCharactersText() {
		return getSettingText("text/characters", NodeName.characters.getTagName());
	}

	public static String getCapitalCharactersText() {
		return TextUtils.upperCaseStart(getSettingText("text/characters",
				NodeName.characters.getTagName()));
	}

	public static String getEventText() {
		return getSettingText("text/event", NodeName.event.getTagName());
	}

	/**
	 * From here on each Capital variant calls its plain getter, so both always share one key and
	 * one default.
	 */
	public static String getCapitalEventText() {
		return TextUtils.upperCaseStart(getEventText());
	}

	public static String getEventsText() {
		return getSettingText("text/events", NodeName.events.getTagName());
	}
	
	public static String getCapitalEventsText() {
		return TextUtils.upperCaseStart(getEventsText());
	}
	
	public static String getLocationText() {
		return getSettingText("text/location", NodeName.location.getTagName());
	}
	
	public static String getCapitalLocationText() {
		return TextUtils.upperCaseStart(getLocationText());
	}
	
	public static String getLocationsText() {
		return getSettingText("text/locations", NodeName.locations.getTagName());
	}
	
	public static String getCapitalLocationsText() {
		return TextUtils.upperCaseStart(getLocationsText());
	}
	
	public static String getIdeaText() {
		return getSettingText("text/idea", NodeName.idea.getTagName());
	}
	
	public static String getCapitalIdeaText() {
		return TextUtils.upperCaseStart(getIdeaText());
	}
	
	public static String getIdeasText() {
		return getSettingText("text/ideas", NodeName.ideas.getTagName());
	}

	public static String getCapitalIdeasText() {
		return TextUtils.upperCaseStart(getIdeasText());
	}
	
	public static String getSubmissionText() {
		return getSettingText("text/submission", NodeName.submission.getTagName());
	}
	
	public static String getCapitalSubmissionText() {
		return TextUtils.upperCaseStart(getSubmissionText());
	}
	
	public static String getSubmissionsText() {
		return getSettingText("text/submissions", NodeName.submissions.getTagName());
	}
	
	public static String getCapitalSubmissionsText() {
		return TextUtils.upperCaseStart(getSubmissionsText());
	}

	public static String getSummaryText() {
		return getSettingText("text/summary", NodeName.summary.getTagName());
	}
	
	public static String getCapitalSummaryText() {
		return TextUtils.upperCaseStart(getSummaryText());
	}	
	
	public static String getReferenceText() {
		return getSettingText("text/reference", NodeName.reference.getTagName());
	}
	
	public static String getCapitalReferenceText() {
		return TextUtils.upperCaseStart(getReferenceText());
	}
	
	public static String getReferencesText() {
		return getSettingText("text/references", NodeName.references.getTagName());
	}
	
	public static String getCapitalReferencesText() {
		return TextUtils.upperCaseStart(getReferencesText());
	}
	
	public static String getNoteText() {
		return getSettingText("text/note", NodeName.note.getTagName());
	}
	
	public static String getCapitalNoteText() {
		return TextUtils.upperCaseStart(getNoteText());
	}
	
	public static String getPropText() {
		return getSettingText("text/prop", NodeName.prop.getTagName());
	}
	
	public static String getCapitalPropText() {
		return TextUtils.upperCaseStart(getPropText());
	}
	
	public static String getNotesText() {
		return getSettingText("text/notes", NodeName.notes.getTagName());
	}

	public static String getPropsText() {
		return getSettingText("text/props", NodeName.props.getTagName());
	}

	public static String getCapitalNotesText() {
		return TextUtils.upperCaseStart(getNotesText());
	}
	
	public static String getCapitalPropsText() {
		return TextUtils.upperCaseStart(getPropsText());
	}
	
	/**
	 * Upper-cases the given tag and uses an empty default, so a blank stored value comes back as
	 * the empty default. A null tag throws NullPointerException at toUpperCase.
	 */
	public static String getUpperText(String tag) {
		tag = tag.toUpperCase(Locale.ENGLISH);
		return SectionLabels.getSettingText(tag, "");
	}
	
	/**
	 * Applies the same upper-casing as getSettingText. This is what lets a visibility key match
	 * the upper-cased key that SectionSettingsPanel writes.
	 */
	public static boolean getBooleanSetting(String tag, boolean defaultValue) {
		tag = tag.toUpperCase(Locale.ENGLISH);
		return PersistentSettings.getBoolean(tag, defaultValue);
	}
	
	/**
	 * Same lookup as getUpperText, with upperCaseStart applied to the result.
	 */
	public static String getCapitalText(String tag) {
		return TextUtils.upperCaseStart(SectionLabels.getUpperText(tag));
	}
	/**
	 * Looks up the setting stored under the upper-cased tag, falling back to
	 * the default value when the stored value is blank.
	 */
	public static String getSettingText(String tag, final String defaultValue) {
		String value;
		// Example: getSettingText("text/scene", "scene") looks up "TEXT/SCENE"; if that setting
		// holds "  ", the check below returns "scene".
		tag = tag.toUpperCase(Locale.ENGLISH);
		value = PersistentSettings.get(tag, defaultValue);
		// Whitespace-only values count as unset, so a label can never be saved blank; the default
		// always wins.
		if (value.trim().length() == 0) {
			value = defaultValue;
		}
		return value;
	}
}
