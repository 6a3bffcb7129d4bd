// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * Lays a document out in pages, for PDF output, printing, the page count and the page numbers of
 * a table of contents. Text is measured with the metrics of the standard PDF fonts (Times,
 * Helvetica or Courier, whichever the font name is nearest to), so the result is the same on
 * every machine. Lines wrap at spaces, paragraphs break across pages, a section starts a new
 * page unless it is continuous, and each page gets the header and footer its section shows for
 * it, with PAGE and NUMPAGES fields worked out.
 */
final class PageLayout {
	/** One placed piece: text on a baseline at (x, y), or a picture whose top-left is (x, y). */
	static final class Frag {
		float x;
		float y;
		float w;
		float h;
		String text;
		Font font;
		Shape shape;
	}

	static final class Page {
		final Section section;
		final float width;
		final float height;
		final int number;
		final boolean first;
		final ArrayList<Frag> frags = new ArrayList<>();

		Page(Section section, int number, boolean first) {
			this.section = section;
			this.width = (float) section.pageSetup.pageWidth;
			this.height = (float) section.pageSetup.pageHeight;
			this.number = number;
			this.first = first;
		}
	}

	private static final class Line {
		final ArrayList<Frag> frags = new ArrayList<>();
		float width;
		float ascent;
		float descent;
		int spaces;
		boolean last;
	}

	private static final Map<String, PDType1Font> FONTS = new HashMap<>();
	private static final BitSet CHECKED = new BitSet();
	private static final BitSet ENCODABLE = new BitSet();

	final ArrayList<Page> pages = new ArrayList<>();
	/** Shown page number of the page each body paragraph starts on. */
	final IdentityHashMap<Paragraph, Integer> pageNumbers = new IdentityHashMap<>();
	private final Document document;
	private Page page;
	private float y;

	PageLayout(Document document) {
		this.document = document;
		for (Section section : document.sections) {
			PageSetup ps = section.pageSetup;
			if (page == null || !ps.continuous) {
				int number = ps.restartPageNumbering || page == null ? (ps.restartPageNumbering ? ps.pageStartingNumber : 1)
						: page.number + 1;
				newPage(section, number, true);
			}
			float left = (float) ps.leftMargin;
			float width = (float) (ps.pageWidth - ps.leftMargin - ps.rightMargin);
			Paragraph previous = null;
			for (Paragraph p : section.body.paragraphs) {
				boolean sameStyle = previous != null && previous.format.style == p.format.style
						&& p.format.noSpaceBetweenSameStyle;
				if (!sameStyle && y > ps.topMargin) {
					y += (float) p.format.spaceBefore;
				}
				boolean firstLine = true;
				for (Line line : lines(p, width, null)) {
					float height = line.ascent + line.descent;
					if (y + height > page.height - ps.bottomMargin && y > ps.topMargin) {
						newPage(section, page.number + 1, false);
					}
					if (firstLine) {
						pageNumbers.put(p, page.number);
						firstLine = false;
					}
					place(line, p, left, width, y + line.ascent, page);
					y += height;
				}
				if (!sameStyle) {
					y += (float) p.format.spaceAfter;
				}
				previous = p;
			}
		}
		for (Page pg : pages) {
			headerFooter(pg, true);
			headerFooter(pg, false);
		}
	}

	private void newPage(Section section, int number, boolean first) {
		page = new Page(section, number, first);
		pages.add(page);
		y = (float) section.pageSetup.topMargin;
	}

	private void headerFooter(Page pg, boolean header) {
		PageSetup ps = pg.section.pageSetup;
		int type;
		if (pg.first && ps.differentFirstPage) {
			type = header ? HeaderFooterType.HEADER_FIRST : HeaderFooterType.FOOTER_FIRST;
		} else if (ps.oddAndEvenPages && pg.number % 2 == 0) {
			type = header ? HeaderFooterType.HEADER_EVEN : HeaderFooterType.FOOTER_EVEN;
		} else {
			type = header ? HeaderFooterType.HEADER_PRIMARY : HeaderFooterType.FOOTER_PRIMARY;
		}
		HeaderFooter hf = null;
		for (int i = document.sections.indexOf(pg.section); i >= 0 && hf == null; i--) {
			hf = document.sections.get(i).headersFooters[type];
		}
		if (hf == null) {
			return;
		}
		float left = (float) ps.leftMargin;
		float width = (float) (ps.pageWidth - ps.leftMargin - ps.rightMargin);
		ArrayList<Object[]> all = new ArrayList<>();
		float total = 0;
		for (Paragraph p : hf.paragraphs) {
			for (Line line : lines(p, width, pg)) {
				all.add(new Object[] { line, p });
				total += line.ascent + line.descent;
			}
		}
		float top = header ? (float) ps.headerDistance : (float) (ps.pageHeight - ps.footerDistance) - total;
		for (Object[] item : all) {
			Line line = (Line) item[0];
			place(line, (Paragraph) item[1], left, width, top + line.ascent, pg);
			top += line.ascent + line.descent;
		}
	}

	/** Positions a line's pieces on the page, aligned as the paragraph says. */
	private static void place(Line line, Paragraph p, float left, float width, float baseline, Page pg) {
		float indent = indent(p);
		float room = width - indent - line.width;
		float x = left + indent;
		float extra = 0;
		switch (p.format.alignment) {
			case ParagraphAlignment.CENTER: x += room / 2; break;
			case ParagraphAlignment.RIGHT: x += room; break;
			case ParagraphAlignment.JUSTIFY:
				if (!line.last && line.spaces > 0 && room > 0) {
					extra = room / line.spaces;
				}
				break;
			default:
		}
		float shift = 0;
		for (Frag f : line.frags) {
			Frag placed = new Frag();
			placed.text = f.text;
			placed.font = f.font;
			placed.shape = f.shape;
			placed.w = f.w;
			placed.h = f.h;
			placed.x = x + f.x + shift;
			if (f.shape != null) {
				placed.y = baseline - f.h;
			} else {
				float size = (float) f.font.size;
				placed.y = baseline - (f.font.superscript ? size * 0.33f : 0) + (f.font.subscript ? size * 0.14f : 0);
			}
			if (f.text != null && f.text.equals(" ")) {
				shift += extra;
			}
			if (f.text == null || !f.text.isBlank() || f.font.highlight.getAlpha() > 0 || f.font.underline != 0) {
				pg.frags.add(placed);
			}
		}
	}

	private static float indent(Paragraph p) {
		return (float) p.format.leftIndent + (p.list != null ? 18 : 0);
	}

	/** Breaks a paragraph into lines; pg gives the page for PAGE/NUMPAGES fields (null in bodies). */
	private ArrayList<Line> lines(Paragraph p, float fullWidth, Page pg) {
		ArrayList<Line> result = new ArrayList<>();
		float width = fullWidth - indent(p);
		Style style = p.format.style != null ? p.format.style : document.getStyles().get("Normal");
		Font markFont = style == null ? new Font() : style.font;
		Line line = new Line();
		result.add(line);
		if (p.list != null) {
			Frag bullet = text("\u2022", markFont);
			bullet.x = -12;
			bullet.w = 0;
			line.frags.add(bullet);
		}
		for (Paragraph.Piece piece : p.pieces()) {
			if (piece.node instanceof FieldEnd) {
				if (pg != null && Paragraph.isComputed(piece.code)) {
					String value = piece.code.toUpperCase(Locale.ROOT).startsWith("NUMPAGES")
							? number(pages.size(), piece.code) : number(pg.number, piece.code);
					line = add(result, line, text(value, piece.codeFont == null ? markFont : piece.codeFont), width);
				}
				continue;
			}
			if (piece.node instanceof Shape) {
				Shape shape = (Shape) piece.node;
				Frag f = new Frag();
				f.shape = shape;
				f.w = (float) shape.width;
				f.h = (float) shape.height;
				line = add(result, line, f, width);
				continue;
			}
			if (!(piece.node instanceof Run) || (pg != null && Paragraph.isComputed(piece.code))) {
				continue;
			}
			Run run = (Run) piece.node;
			String s = run.text;
			int start = 0;
			for (int i = 0; i <= s.length(); i++) {
				char c = i < s.length() ? s.charAt(i) : 0;
				if (i == s.length() || c == ' ' || c == '\t' || c == '\u000B' || c == '\n' || c == '\f') {
					if (i > start) {
						line = add(result, line, text(s.substring(start, i), run.font), width);
					}
					if (c == ' ') {
						line = add(result, line, text(" ", run.font), width);
					} else if (c == '\t') {
						Frag tab = text(" ", run.font);
						tab.w = 36 - (line.width % 36);
						line = add(result, line, tab, width);
					} else if (c == '\u000B' || c == '\n') {
						line = new Line();
						result.add(line);
					}
					start = i + 1;
				}
			}
		}
		for (Line l : result) {
			if (l.ascent + l.descent == 0) {
				l.ascent = (float) markFont.size * 0.9f;
				l.descent = (float) markFont.size * 0.25f;
			}
			float natural = l.ascent + l.descent;
			double spacing = p.format.effectiveSpacing();
			float height;
			switch (p.format.effectiveRule()) {
				case 0: height = Math.max(natural, (float) spacing); break;
				case 1: height = (float) spacing; break;
				default: height = natural * (float) spacing / 12;
			}
			l.ascent += height - natural;
			trimEnd(l);
		}
		result.get(result.size() - 1).last = true;
		return result;
	}

	/** Adds a piece to the line, or starts a new line when it does not fit. */
	private static Line add(ArrayList<Line> lines, Line line, Frag f, float width) {
		boolean isSpace = f.text != null && f.text.isBlank();
		if (isSpace && line.frags.stream().noneMatch(x -> x.w > 0) && lines.size() > 1) {
			return line;
		}
		if (!isSpace && line.width + f.w > width && line.frags.stream().anyMatch(x -> x.w > 0 && !(x.text != null && x.text.isBlank()))) {
			trimEnd(line);
			line = new Line();
			lines.add(line);
		}
		if (f.text != null && !isSpace && f.w > width && f.text.length() > 1) {
			// a word longer than the line is split
			int fit = 1;
			while (fit < f.text.length() && width(f.font, f.text.substring(0, fit + 1)) <= width - line.width) {
				fit++;
			}
			line = add(lines, line, text(f.text.substring(0, fit), f.font), width);
			return add(lines, line, text(f.text.substring(fit), f.font), width);
		}
		f.x = line.width;
		line.width += f.w;
		line.frags.add(f);
		if (isSpace) {
			line.spaces++;
		}
		if (f.shape != null) {
			line.ascent = Math.max(line.ascent, f.h);
		} else {
			line.ascent = Math.max(line.ascent, (float) f.font.size * 0.9f);
			line.descent = Math.max(line.descent, (float) f.font.size * 0.25f);
		}
		return line;
	}

	private static void trimEnd(Line line) {
		while (!line.frags.isEmpty()) {
			Frag f = line.frags.get(line.frags.size() - 1);
			if (f.text == null || !f.text.isBlank()) {
				break;
			}
			line.frags.remove(line.frags.size() - 1);
			line.width -= f.w;
			line.spaces--;
		}
	}

	private static Frag text(String s, Font font) {
		Frag f = new Frag();
		f.text = s;
		f.font = font;
		f.w = width(font, s);
		f.h = (float) font.size;
		return f;
	}

	/** Formats a page number as the field's \* switch asks: arabic, roman, ROMAN, alphabetic. */
	static String number(int n, String code) {
		String lower = code.toLowerCase(Locale.ROOT);
		if (lower.contains("roman") && n > 0) {
			StringBuilder sb = new StringBuilder();
			int[] values = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
			String[] digits = { "m", "cm", "d", "cd", "c", "xc", "l", "xl", "x", "ix", "v", "iv", "i" };
			int rest = n;
			for (int i = 0; i < values.length; i++) {
				for (; rest >= values[i]; rest -= values[i]) {
					sb.append(digits[i]);
				}
			}
			return code.contains("ROMAN") ? sb.toString().toUpperCase(Locale.ROOT) : sb.toString();
		}
		if (lower.contains("alphabetic") && n > 0) {
			String letter = String.valueOf((char) ('a' + (n - 1) % 26)).repeat((n - 1) / 26 + 1);
			return code.contains("ALPHABETIC") ? letter.toUpperCase(Locale.ROOT) : letter;
		}
		return String.valueOf(n);
	}

	/** The standard PDF font nearest to a font: Courier, Helvetica or Times, with its style. */
	static synchronized PDType1Font pdfFont(Font font) {
		String name = font.name == null ? "" : font.name.toLowerCase(Locale.ROOT);
		String family = name.matches(".*(courier|mono|consol|code).*") ? "COURIER"
				: name.matches(".*(arial|helvet|sans|verdana|calibri|tahoma|segoe|trebuchet|gill|futura).*")
						? "HELVETICA" : "TIMES";
		String style;
		if (family.equals("TIMES")) {
			style = font.bold ? (font.italic ? "_BOLD_ITALIC" : "_BOLD") : (font.italic ? "_ITALIC" : "_ROMAN");
		} else {
			style = font.bold ? (font.italic ? "_BOLD_OBLIQUE" : "_BOLD") : (font.italic ? "_OBLIQUE" : "");
		}
		return FONTS.computeIfAbsent(family + style,
				key -> new PDType1Font(Standard14Fonts.FontName.valueOf(key)));
	}

	/** Logical Java font family matching pdfFont, for drawing on screen or a printer. */
	static String awtFamily(Font font) {
		String name = pdfFont(font).getName();
		return name.startsWith("Courier") ? "Monospaced" : name.startsWith("Helvetica") ? "SansSerif" : "Serif";
	}

	static float size(Font font) {
		return (float) font.size * (font.subscript || font.superscript ? 0.65f : 1f);
	}

	static float width(Font font, String s) {
		try {
			return pdfFont(font).getStringWidth(safe(s)) / 1000f * size(font);
		} catch (IOException | IllegalArgumentException ex) {
			return s.length() * size(font) * 0.5f;
		}
	}

	/** The text with characters the standard fonts cannot show replaced by '?'. */
	static synchronized String safe(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\u00a0' || c == '\t') {
				c = ' ';
			}
			if (c < ' ') {
				continue;
			}
			if (!CHECKED.get(c)) {
				CHECKED.set(c);
				try {
					pdfFont(new Font()).encode(String.valueOf(c));
					ENCODABLE.set(c);
				} catch (IOException | IllegalArgumentException ex) {
					// not in the standard fonts' encoding
				}
			}
			sb.append(ENCODABLE.get(c) ? c : '?');
		}
		return sb.toString();
	}
}
