/*
 * Holds one imported section's title, body text and type: titles lose formatting tags when set and
 * are normalised when read, text is trimmed when set, and the type starts as Unknown.
 */
package story.section;

import app.text.MarkupText;
import story.importer.SectionType;

public final class Section {

	private String title;
	private String text;
	private SectionType type;

	public Section() {
		this("", "");
	}

	public Section(String title, String text) {
		setTitle(title);
		setText(text);
		setType(SectionType.Unknown);
	}

	@Override
	public String toString() {
		return getTitle() + "\n" + getText();
	}

	public String getTitle() {
		// Normalised on every read, so the stored title keeps its raw tabs and line breaks.
		return SectionImporter.normalizeSectionText(title);
	}

	public final void setTitle(String title) {
		this.title = MarkupText.stripFormattingTags(title);
	}

	public String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text.trim();
	}

	public SectionType getType() {
		return type;
	}

	public void setType(SectionType type) {
		this.type = type;
	}
}
