// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A word-processing document: sections of paragraphs, styles, lists and properties. It is saved
 * by file extension: .docx through Apache POI, .pdf through Apache PDFBox, .rtf and .doc as RTF
 * through the JDK's RTFEditorKit, .html/.htm and .epub by the stand-in's own writer, .txt as
 * plain text. It reads DOCX, RTF, HTML and plain text, telling them apart by their content.
 */
public class Document {
	final ArrayList<Section> sections = new ArrayList<>();
	private final StyleCollection styles = new StyleCollection();
	private final ListCollection lists = new ListCollection();
	final BuiltInDocumentProperties builtIn = new BuiltInDocumentProperties();
	final CustomDocumentProperties custom = new CustomDocumentProperties();

	/** A blank document: the "Normal" style and one section holding one empty paragraph. */
	public Document() {
		styles.add(1, "Normal");
		sections.add(new Section(this));
	}

	/** Reads a DOCX, RTF, HTML or plain text file. */
	public Document(String fileName) throws Exception {
		this();
		byte[] data = Files.readAllBytes(Paths.get(fileName));
		String head = new String(data, 0, Math.min(data.length, 1024), StandardCharsets.ISO_8859_1);
		if (head.startsWith("PK")) {
			DocxIO.read(this, data);
		} else if (head.startsWith("{\\rtf")) {
			RtfIO.read(this, data);
		} else if (head.startsWith("\u00d0\u00cf\u0011\u00e0")) {
			throw new IOException("'" + fileName + "' is a Word 97-2003 binary file; save it as .docx or .rtf first");
		} else {
			String text = decode(data);
			DocumentBuilder builder = new DocumentBuilder(this);
			String start = text.trim().toLowerCase(Locale.ROOT);
			if (start.startsWith("<") && (start.contains("<html") || start.contains("<body") || start.contains("<p"))) {
				builder.insertHtml(text);
			} else {
				builder.write(text);
			}
		}
		if (sections.isEmpty()) {
			sections.add(new Section(this));
		}
	}

	private static String decode(byte[] data) {
		int skip = data.length >= 3 && (data[0] & 0xff) == 0xef && (data[1] & 0xff) == 0xbb ? 3 : 0;
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(data, skip, data.length - skip)).toString();
		} catch (CharacterCodingException ex) {
			return new String(data, java.nio.charset.Charset.forName("windows-1252"));
		}
	}

	public SectionCollection getSections() {
		return new SectionCollection(sections);
	}

	public int indexOf(Section section) {
		return sections.indexOf(section);
	}

	public Section appendChild(Section section) {
		sections.add(section);
		return section;
	}

	public void removeAllChildren() {
		sections.clear();
	}

	public StyleCollection getStyles() {
		return styles;
	}

	public ListCollection getLists() {
		return lists;
	}

	public BuiltInDocumentProperties getBuiltInDocumentProperties() {
		return builtIn;
	}

	public CustomDocumentProperties getCustomDocumentProperties() {
		return custom;
	}

	/**
	 * The body text of all sections. Paragraphs end with "\r"; the last paragraph of each section
	 * but the last ends with the section break "\f" instead.
	 */
	public String getText() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sections.size(); i++) {
			String text = sections.get(i).getText();
			if (i + 1 < sections.size() && text.endsWith("\r")) {
				text = text.substring(0, text.length() - 1) + "\f";
			}
			sb.append(text);
		}
		return sb.toString();
	}

	/** Number of pages the document lays out to; at least 1. */
	public int getPageCount() {
		return Math.max(1, new PageLayout(this).pages.size());
	}

	/**
	 * Nodes of one type in all sections, bodies and headers/footers. Only type 14 (shapes) is
	 * kept by the stand-in; other types give an empty collection.
	 */
	public NodeCollection getChildNodes(int nodeType, boolean deep) {
		ArrayList<Node> result = new ArrayList<>();
		if (nodeType == 14) {
			for (Story story : stories()) {
				for (Paragraph p : story.paragraphs) {
					for (Node node : p.nodes) {
						if (node instanceof Shape) {
							result.add(node);
						}
					}
				}
			}
		}
		return new NodeCollection(result);
	}

	/** Every body and header/footer, section by section. */
	ArrayList<Story> stories() {
		ArrayList<Story> result = new ArrayList<>();
		for (Section s : sections) {
			for (HeaderFooter hf : s.headersFooters) {
				if (hf != null) {
					result.add(hf);
				}
			}
			result.add(s.body);
		}
		return result;
	}

	/** Merges neighbouring runs that have the same formatting; returns how many were merged. */
	public int joinRunsWithSameFormatting() {
		int joined = 0;
		for (Story story : stories()) {
			for (Paragraph p : story.paragraphs) {
				for (int i = p.nodes.size() - 1; i > 0; i--) {
					if (p.nodes.get(i) instanceof Run && p.nodes.get(i - 1) instanceof Run) {
						Run a = (Run) p.nodes.get(i - 1);
						Run b = (Run) p.nodes.get(i);
						if (a.font.sameAs(b.font)) {
							a.text += b.text;
							p.nodes.remove(i);
							joined++;
						}
					}
				}
			}
		}
		return joined;
	}

	/**
	 * Fills in every table of contents field: one entry per heading of the levels its \o switch
	 * names, with the page the heading is on. PAGE and NUMPAGES are worked out when laid out.
	 */
	public void updateFields() {
		IdentityHashMap<Run, Paragraph> numbers = new IdentityHashMap<>();
		for (Section section : new ArrayList<>(sections)) {
			Body body = section.body;
			for (Paragraph toc : new ArrayList<>(body.paragraphs)) {
				String code = tocCode(toc);
				if (code != null) {
					fillToc(body, toc, code, numbers);
				}
			}
		}
		if (!numbers.isEmpty()) {
			PageLayout layout = new PageLayout(this);
			for (java.util.Map.Entry<Run, Paragraph> e : numbers.entrySet()) {
				Integer page = layout.pageNumbers.get(e.getValue());
				e.getKey().text = page == null ? "" : String.valueOf(page);
			}
		}
	}

	private static String tocCode(Paragraph p) {
		for (Paragraph.Piece piece : p.pieces()) {
			if (piece.node instanceof FieldEnd && piece.code.toUpperCase(Locale.ROOT).startsWith("TOC")) {
				return piece.code;
			}
		}
		return null;
	}

	private void fillToc(Body body, Paragraph toc, String code, IdentityHashMap<Run, Paragraph> numbers) {
		int from = 1;
		int to = 9;
		Matcher m = Pattern.compile("\\\\o\\s+\"(\\d)-(\\d)\"").matcher(code);
		if (m.find()) {
			from = Integer.parseInt(m.group(1));
			to = Integer.parseInt(m.group(2));
		}
		// entries from an earlier update are replaced
		int index = body.paragraphs.indexOf(toc);
		while (index + 1 < body.paragraphs.size() && body.paragraphs.get(index + 1).tocEntry) {
			body.paragraphs.remove(index + 1).story = null;
		}
		ArrayList<Paragraph> headings = new ArrayList<>();
		for (Section s : sections) {
			for (Paragraph p : s.body.paragraphs) {
				int level = p.format.headingLevel();
				if (level >= from && level <= to && !p.tocEntry && !p.shownText().isBlank()) {
					headings.add(p);
				}
			}
		}
		Paragraph after = toc;
		for (Paragraph p : headings) {
			int level = p.format.headingLevel();
			Style style = styles.get("TOC " + level);
			if (style == null) {
				style = styles.add(1, "TOC " + level);
			}
			Paragraph entry = new Paragraph(new ParagraphFormat());
			entry.format.style = style;
			entry.format.leftIndent = 12 * (level - 1);
			entry.tocEntry = true;
			entry.nodes.add(new Run(p.shownText().replace('\u000B', ' ').trim(), style.font.copy()));
			entry.nodes.add(new Run("\t", style.font.copy()));
			Run number = new Run("", style.font.copy());
			entry.nodes.add(number);
			numbers.put(number, p);
			body.insertAfter(after, entry);
			after = entry;
		}
	}

	/**
	 * Walks the document, calling the visitor for each header/footer, body, paragraph, run and
	 * field mark in order.
	 */
	public boolean accept(DocumentVisitor visitor) throws Exception {
		for (Section section : new ArrayList<>(sections)) {
			for (HeaderFooter hf : section.headersFooters) {
				if (hf != null && visitor.visitHeaderFooterStart(hf) != VisitorAction.SKIP_THIS_NODE) {
					visitParagraphs(visitor, hf);
				}
			}
			if (visitor.visitBodyStart(section.body) != VisitorAction.SKIP_THIS_NODE) {
				visitParagraphs(visitor, section.body);
				visitor.visitBodyEnd(section.body);
			}
		}
		return true;
	}

	private static void visitParagraphs(DocumentVisitor visitor, Story story) throws Exception {
		for (Paragraph p : new ArrayList<>(story.paragraphs)) {
			if (visitor.visitParagraphStart(p) == VisitorAction.SKIP_THIS_NODE) {
				continue;
			}
			for (Node node : new ArrayList<>(p.nodes)) {
				if (node instanceof Run) {
					visitor.visitRun((Run) node);
				} else if (node instanceof FieldStart) {
					visitor.visitFieldStart((FieldStart) node);
				} else if (node instanceof FieldSeparator) {
					visitor.visitFieldSeparator((FieldSeparator) node);
				} else if (node instanceof FieldEnd) {
					visitor.visitFieldEnd((FieldEnd) node);
				}
			}
			visitor.visitParagraphEnd(p);
		}
	}

	/** Saves in the format the extension names (case is ignored). */
	public void save(String fileName) throws Exception {
		String name = fileName.toLowerCase(Locale.ROOT);
		if (name.endsWith(".epub")) {
			HtmlSaveOptions options = new HtmlSaveOptions();
			options.setDocumentSplitCriteria(8);
			HtmlWriter.saveEpub(this, fileName, options);
		} else if (name.endsWith(".html") || name.endsWith(".htm")) {
			HtmlWriter.saveHtml(this, fileName, new HtmlSaveOptions());
		} else if (name.endsWith(".txt")) {
			StringBuilder text = new StringBuilder();
			for (Section section : sections) {
				for (Paragraph p : section.body.paragraphs) {
					text.append(p.shownText().replace('\u000B', '\n')).append(System.lineSeparator());
				}
			}
			Files.write(Paths.get(fileName), text.toString().getBytes(StandardCharsets.UTF_8));
		} else {
			try (OutputStream out = new FileOutputStream(fileName)) {
				if (name.endsWith(".docx")) {
					DocxIO.write(this, out);
				} else if (name.endsWith(".pdf")) {
					PdfWriter.write(this, out);
				} else {
					// .rtf, and .doc (RTF content, which Word opens as a .doc)
					RtfIO.write(this, out);
				}
			}
		}
	}

	/** Saves as HTML (save format 50) or EPUB (52); other formats go by the extension. */
	public void save(String fileName, HtmlSaveOptions options) throws Exception {
		if (options.saveFormat == 52) {
			HtmlWriter.saveEpub(this, fileName, options);
		} else if (options.saveFormat == 50) {
			HtmlWriter.saveHtml(this, fileName, options);
		} else {
			save(fileName);
		}
	}
}
