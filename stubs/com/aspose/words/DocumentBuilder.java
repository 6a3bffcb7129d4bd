// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Writes into a Document at a cursor that always sits at the end of a paragraph. The paragraph
 * format it hands out is the current paragraph's; a paragraph break starts a new paragraph with
 * the same format and list. Text is written with the builder's font, which a change of paragraph
 * style resets to the style's font.
 */
public class DocumentBuilder {
	private Document document;
	private Story story;
	private Paragraph paragraph;
	private Font font = new Font();
	private final ListFormat listFormat = new ListFormat(this);

	public DocumentBuilder(Document document) {
		setDocument(document);
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
		this.story = null;
		this.paragraph = null;
		Style normal = document == null ? null : document.getStyles().get("Normal");
		font = normal == null ? new Font() : normal.font.copy();
	}

	/** The paragraph at the cursor; moves to the document end when the cursor was removed. */
	Paragraph cursor() {
		if (paragraph == null || paragraph.story != story || !document.sections.contains(story.section)) {
			moveToDocumentEnd();
		}
		return paragraph;
	}

	private void moveTo(Story target, Paragraph p) {
		story = target;
		paragraph = p;
		Style style = p.format.style != null ? p.format.style : document.getStyles().get("Normal");
		font = style == null ? new Font() : style.font.copy();
	}

	public void moveToDocumentEnd() {
		if (document.sections.isEmpty()) {
			document.sections.add(new Section(document));
		}
		Body body = document.sections.get(document.sections.size() - 1).body;
		moveTo(body, body.lastParagraph(document));
	}

	public void moveToDocumentStart() {
		if (document.sections.isEmpty()) {
			document.sections.add(new Section(document));
		}
		Body body = document.sections.get(0).body;
		body.lastParagraph(document);
		moveTo(body, body.paragraphs.get(0));
	}

	public void moveToSection(int index) {
		Body body = document.sections.get(index).body;
		body.lastParagraph(document);
		moveTo(body, body.paragraphs.get(0));
	}

	/** Moves into the current section's header or footer of that type, making it if needed. */
	public void moveToHeaderFooter(int type) {
		HeaderFooter hf = getCurrentSection().headerFooter(type, true);
		moveTo(hf, hf.lastParagraph(document));
	}

	public Section getCurrentSection() {
		cursor();
		return story.section;
	}

	public Paragraph getCurrentParagraph() {
		return cursor();
	}

	public PageSetup getPageSetup() {
		return getCurrentSection().pageSetup;
	}

	public ParagraphFormat getParagraphFormat() {
		// as in the library, formatting in a document emptied of its sections adds no section:
		// the format of a loose paragraph is handed out
		ParagraphFormat format = document.sections.isEmpty() ? new Paragraph(new ParagraphFormat()).format
				: cursor().format;
		format.builder = this;
		return format;
	}

	public Font getFont() {
		return font;
	}

	public ListFormat getListFormat() {
		return listFormat;
	}

	void styleChanged(Style style) {
		font = style.font.copy();
	}

	/** Writes text with the builder's font; "\r", "\n" and "\r\n" are paragraph breaks. */
	public void write(String text) {
		String[] parts = text.split("\r\n|\r|\n", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				breakParagraph();
			}
			if (!parts[i].isEmpty()) {
				addRun(parts[i], font);
			}
		}
	}

	public void writeln(String text) {
		write(text);
		breakParagraph();
	}

	public void writeln() {
		breakParagraph();
	}

	void addRun(String text, Font runFont) {
		cursor().nodes.add(new Run(text, runFont.copy()));
	}

	void addNode(Node node) {
		cursor().nodes.add(node);
	}

	/** Ends the current paragraph; the new one takes its format and list. */
	void breakParagraph() {
		Paragraph current = cursor();
		Paragraph next = new Paragraph(current.format.copy());
		next.list = current.list;
		story.insertAfter(current, next);
		paragraph = next;
	}

	/**
	 * Types 3 to 7 are section breaks (3 continuous, the others start a new page); the new
	 * section takes the current page setup and shows the current headers and footers. Type 8 is
	 * a line break, any other type a paragraph break.
	 */
	public void insertBreak(int type) {
		if (type >= 3 && type <= 7) {
			Paragraph current = cursor();
			Section section = story.section;
			Section next = new Section(document);
			next.pageSetup = section.pageSetup.copy();
			next.pageSetup.continuous = type == 3;
			next.body.paragraphs.clear();
			Paragraph first = new Paragraph(current.format.copy());
			first.list = current.list;
			next.body.add(first);
			Body body = section.body;
			int index = body.paragraphs.indexOf(current);
			while (index >= 0 && index + 1 < body.paragraphs.size()) {
				next.body.add(body.paragraphs.remove(index + 1));
			}
			document.sections.add(document.sections.indexOf(section) + 1, next);
			story = next.body;
			paragraph = first;
		} else if (type == 8) {
			addRun("\u000B", font);
		} else {
			breakParagraph();
		}
	}

	/** Inserts HTML as paragraphs and formatted runs (see HtmlInserter for the tags read). */
	public void insertHtml(String html) throws Exception {
		new HtmlInserter(this).insert(html);
	}

	/** Inserts a picture file inline at the cursor. */
	public Shape insertImage(String fileName) throws Exception {
		byte[] bytes = Files.readAllBytes(Paths.get(fileName));
		int dot = fileName.lastIndexOf('.');
		Shape shape = new Shape(new ImageData(bytes, dot < 0 ? "png" : fileName.substring(dot + 1)));
		addNode(shape);
		return shape;
	}

	/**
	 * Inserts a field: its code, then its result. PAGE and NUMPAGES results are worked out when
	 * the document is laid out, a table of contents by Document.updateFields.
	 */
	public void insertField(String code, String result) {
		addNode(new FieldStart());
		addRun(code, font);
		addNode(new FieldSeparator());
		if (result != null && !result.isEmpty()) {
			addRun(result, font);
		}
		addNode(new FieldEnd());
	}

	/** Inserts a table of contents field in a paragraph of its own. */
	public void insertTableOfContents(String switches) {
		insertField("TOC " + switches, "");
		breakParagraph();
	}
}
