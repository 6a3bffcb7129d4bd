// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.util.ArrayList;

/**
 * A run of paragraphs: a section body or a header/footer.
 */
public abstract class Story extends Node {
	final ArrayList<Paragraph> paragraphs = new ArrayList<>();
	Section section;

	Story(Section section) {
		this.section = section;
	}

	@Override
	public String getText() {
		return getText(paragraphs);
	}

	/** The last paragraph, made first when the story is empty. */
	Paragraph lastParagraph(Document doc) {
		if (paragraphs.isEmpty()) {
			Paragraph p = new Paragraph(new ParagraphFormat());
			p.format.style = doc == null ? null : doc.getStyles().get("Normal");
			add(p);
		}
		return paragraphs.get(paragraphs.size() - 1);
	}

	void add(Paragraph p) {
		p.story = this;
		paragraphs.add(p);
	}

	/** Puts p right after the paragraph "after" (at the end when that is the last one). */
	void insertAfter(Paragraph after, Paragraph p) {
		p.story = this;
		int index = paragraphs.size() - 1;
		if (index < 0 || paragraphs.get(index) != after) {
			index = paragraphs.indexOf(after);
		}
		paragraphs.add(index + 1, p);
	}
}
