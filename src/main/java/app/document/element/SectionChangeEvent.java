/*
 * Carries a settings key and the new text stored under it. SectionSettingsPanel builds one and
 * publishes it on the EventBus when a label value (not a true/false flag) is saved or reset.
 */
package app.document.element;

/**
 * Change event for changes to sections.
 */
public class SectionChangeEvent {

	private String text;

	private String section;

	public SectionChangeEvent(String newSection, String newText) {
		this.setSection(newSection);
		this.setText(newText);
	}

	public String getSection() {
		return section;
	}

	protected final void setSection(String section) {
		this.section = section;
	}

	public String getText() {
		return text;
	}

	protected final void setText(String text) {
		this.text = text;
	}
}
