/*
 * Holds one section's label settings: the settings keys, the fallback defaults, and the resolved
 * plural, singular and visibility values. The full constructor stores the defaults and keys first,
 * then resolves the live values through SectionLabels.getSettingText, so a blank stored value
 * yields the default.
 */
package app.document.element;

public final class SectionDefinition {
	private String plural = null;
	private String defaultPlural = null;
	private String sectionPlural = null;

	private String singular = null;
	private String defaultSingular = null;
	private String sectionSingular = null;

	private boolean defaultVisible;
	private boolean visible;
	private String sectionVisible;

	public SectionDefinition() {
		// Notes section: plural and singular keys TEXT_NOTES and TEXT_NOTE, visibility key
		// VISIBLE_NOTES, defaults "notes" and "note", visible by default.
		this("TEXT_NOTES", "TEXT_NOTE", "VISIBLE_NOTES", "notes", "note", true); 
	}

	public SectionDefinition(String newSectionPlural, String newSectionSingular,
			String newSectionVisible, String newDefaultPlural, String newDefaultSingular, boolean newDefaultVisible) {

		setDefaultPlural(newDefaultPlural);
		setDefaultSingular(newDefaultSingular);
		setDefaultVisible(newDefaultVisible);

		setSectionPlural(newSectionPlural);
		setSectionSingular(newSectionSingular);
		setSectionVisible(newSectionVisible);

		// These lookups read the defaultPlural and defaultSingular fields, so the default setters
		// above must run first.
		setPlural(SectionLabels.getSettingText(newSectionPlural, defaultPlural));
		setSingular(SectionLabels.getSettingText(newSectionSingular, defaultSingular));
		// With no visibility key, visible keeps its field default of false. Otherwise
		// Boolean.valueOf parses the stored text, so any value other than "true" (ignoring case)
		// gives false.
		if (newSectionVisible != null) {
			setVisible(Boolean.valueOf(SectionLabels.getSettingText(newSectionVisible,
					Boolean.toString(defaultVisible))));
		}
	}

	public void setPlural(String newPlural) {
		this.plural = newPlural;
	}

	public void setDefaultPlural(String newDefaultPlural) {
		this.defaultPlural = newDefaultPlural;
	}

	public void setSingular(String newSingular) {
		this.singular = newSingular;
	}

	public void setDefaultSingular(String newDefaultSingular) {
		this.defaultSingular = newDefaultSingular;
	}

	public void setDefaultVisible(boolean newDefaultVisible) {
		this.defaultVisible = newDefaultVisible;
	}

	public void setVisible(boolean newVisible) {
		this.visible = newVisible;
	}

	public void setSectionPlural(String newSectionPlural) {
		this.sectionPlural = newSectionPlural;
	}

	public void setSectionSingular(String newSectionSingular) {
		this.sectionSingular = newSectionSingular;
	}

	public void setSectionVisible(String newSectionVisible) {
		this.sectionVisible = newSectionVisible;
	}
}
