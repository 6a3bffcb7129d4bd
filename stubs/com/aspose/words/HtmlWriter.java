// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the document bodies as HTML, or as an EPUB 2 book. Headings become h1-h6, list items
 * li, other paragraphs p; styles go into CSS (embedded or an external file, as the options say),
 * run formatting that differs from the style into tags and inline styles. Pictures are saved
 * beside the HTML file ("name.001.png") or inside the book. An EPUB is split into parts at
 * heading 1 and 2 paragraphs when split criterion 8 is set; its OPF and NCX files are
 * OEBPS/&lt;name&gt;.opf and OEBPS/&lt;name&gt;.ncx, pretty-printed one element a line.
 */
final class HtmlWriter {
	private final Document document;
	private final HtmlSaveOptions options;
	private final boolean xhtml;
	private final String imagePrefix;
	/** Pictures written so far, with their file names. */
	final IdentityHashMap<ImageData, String> images = new IdentityHashMap<>();
	final ArrayList<ImageData> imageOrder = new ArrayList<>();

	private HtmlWriter(Document document, HtmlSaveOptions options, boolean xhtml, String imagePrefix) {
		this.document = document;
		this.options = options;
		this.xhtml = xhtml;
		this.imagePrefix = imagePrefix;
	}

	static void saveHtml(Document document, String fileName, HtmlSaveOptions options) throws IOException {
		File file = new File(fileName);
		String base = file.getName().replaceFirst("\\.[^.]*$", "");
		HtmlWriter writer = new HtmlWriter(document, options, false, base + ".");
		ArrayList<Paragraph> all = new ArrayList<>();
		for (Section s : document.sections) {
			all.addAll(s.body.paragraphs);
		}
		String cssName = options.cssFileName.isEmpty() ? base + ".css" : options.cssFileName;
		Charset charset = options.encoding == null ? StandardCharsets.UTF_8 : options.encoding;
		String page = writer.page(all, "", cssName, charset);
		Files.write(file.toPath(), page.getBytes(charset));
		File folder = file.getAbsoluteFile().getParentFile();
		if (options.cssType == 2) {
			Files.write(new File(folder, cssName).toPath(), writer.css().getBytes(StandardCharsets.UTF_8));
		}
		for (Map.Entry<ImageData, String> e : writer.images.entrySet()) {
			Files.write(new File(folder, e.getValue()).toPath(), e.getKey().bytes);
		}
	}

	/** A whole HTML page of the given paragraphs; the title goes on the line after "<title>". */
	private String page(ArrayList<Paragraph> paragraphs, String title, String cssName, Charset charset) {
		StringBuilder sb = new StringBuilder();
		if (xhtml) {
			sb.append("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\"?>\n")
					.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.1//EN\" \"http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd\">\n");
		} else {
			sb.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" ")
					.append("\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n");
		}
		sb.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>\n")
				.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=").append(charset.name().toLowerCase(Locale.ROOT))
				.append("\" />\n");
		if (options.exportDocumentProperties && !document.builtIn.author.isEmpty()) {
			sb.append("<meta name=\"author\" content=\"").append(escape(document.builtIn.author)).append("\" />\n");
		}
		sb.append("<title>").append(escape(title)).append("\n</title>\n");
		if (options.cssType == 2) {
			sb.append("<link href=\"").append(escape(cssName)).append("\" type=\"text/css\" rel=\"stylesheet\" />\n");
		} else {
			sb.append("<style type=\"text/css\">\n").append(css()).append("</style>\n");
		}
		sb.append("</head>\n<body>\n");
		body(sb, paragraphs);
		return sb.append("</body>\n</html>\n").toString();
	}

	/** One CSS rule for each paragraph style. */
	String css() {
		StringBuilder sb = new StringBuilder();
		for (Style style : document.getStyles().styles) {
			String selector = selector(style);
			if (selector.equals("p")) {
				selector = "p, li";
			}
			sb.append(selector).append(" { margin-top:").append(pt(style.format.spaceBefore))
					.append("; margin-bottom:").append(pt(style.format.spaceAfter)).append("; ")
					.append(fontCss(style.font, null));
			if (style.format.lineSpacingRule != null) {
				sb.append(lineHeight(style.format));
			}
			sb.append("}\n");
		}
		return sb.toString();
	}

	private static String selector(Style style) {
		if (style == null || style.name.equalsIgnoreCase("Normal")) {
			return "p";
		}
		if (style.name.matches("(?i)heading [1-6]")) {
			return "h" + style.name.charAt(style.name.length() - 1);
		}
		return "p." + styleClass(style);
	}

	private static String styleClass(Style style) {
		return style.name.replaceAll("[^A-Za-z0-9]", "");
	}

	private static String pt(double value) {
		return (value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.ROOT, "%.1f", value)) + "pt";
	}

	private static String lineHeight(ParagraphFormat f) {
		int rule = f.effectiveRule();
		double spacing = f.effectiveSpacing();
		return "line-height:" + (rule == 2 ? String.format(Locale.ROOT, "%.2f", spacing / 12 * 1.15) : pt(spacing)) + "; ";
	}

	/** CSS for the parts of a font that differ from the base font (all of them with no base). */
	private static String fontCss(Font f, Font base) {
		StringBuilder sb = new StringBuilder();
		if (base == null || !f.name.equals(base.name)) {
			sb.append("font-family:'").append(f.name.replace("'", "")).append("'; ");
		}
		if (base == null || f.size != base.size) {
			sb.append("font-size:").append(pt(f.size)).append("; ");
		}
		if (base == null ? true : base.bold && !f.bold) {
			sb.append("font-weight:").append(f.bold ? "bold" : "normal").append("; ");
		}
		if (base == null ? true : base.italic && !f.italic) {
			sb.append("font-style:").append(f.italic ? "italic" : "normal").append("; ");
		}
		if (base == null && f.underline != Underline.NONE) {
			sb.append("text-decoration:underline; ");
		}
		if (f.color.getAlpha() > 0 && (base == null || !f.color.equals(base.color))) {
			sb.append("color:").append(hex(f.color)).append("; ");
		}
		if (f.highlight.getAlpha() > 0 && (base == null || !f.highlight.equals(base.highlight))) {
			sb.append("background-color:").append(hex(f.highlight)).append("; ");
		}
		return sb.toString();
	}

	private static String hex(java.awt.Color c) {
		return String.format("#%06x", c.getRGB() & 0xffffff);
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** The paragraphs as HTML elements, list items grouped in ul elements. */
	private void body(StringBuilder sb, ArrayList<Paragraph> paragraphs) {
		List openList = null;
		for (Paragraph p : paragraphs) {
			if (p.list != openList) {
				if (openList != null) {
					sb.append("</ul>\n");
				}
				if (p.list != null) {
					sb.append("<ul>\n");
				}
				openList = p.list;
			}
			String tag = p.list != null ? "li" : selector(p.format.style);
			String cls = "";
			if (tag.startsWith("p.")) {
				cls = " class=\"" + tag.substring(2) + "\"";
				tag = "p";
			}
			StringBuilder style = new StringBuilder();
			String[] align = { "", "text-align:center; ", "text-align:right; ", "text-align:justify; " };
			style.append(align[Math.max(0, Math.min(3, p.format.alignment))]);
			if (p.format.lineSpacingRule != null) {
				style.append(lineHeight(p.format));
			}
			if (p.format.leftIndent > 0) {
				style.append("margin-left:").append(pt(p.format.leftIndent)).append("; ");
			}
			sb.append('<').append(tag).append(cls);
			if (style.length() > 0) {
				sb.append(" style=\"").append(style.toString().trim()).append('"');
			}
			sb.append('>');
			int length = sb.length();
			Style ps = p.format.style != null ? p.format.style : document.getStyles().get("Normal");
			runs(sb, p, ps == null ? new Font() : ps.font);
			if (sb.length() == length) {
				sb.append("&#xa0;");
			}
			sb.append("</").append(tag).append(">\n");
		}
		if (openList != null) {
			sb.append("</ul>\n");
		}
	}

	private void runs(StringBuilder sb, Paragraph p, Font base) {
		for (Paragraph.Piece piece : p.pieces()) {
			if (piece.node instanceof Shape) {
				Shape shape = (Shape) piece.node;
				sb.append("<img src=\"").append(escape(imageName(shape.imageData))).append("\" width=\"")
						.append(Math.round(shape.width / 0.75)).append("\" height=\"").append(Math.round(shape.height / 0.75))
						.append("\" alt=\"\" />");
				continue;
			}
			if (!(piece.node instanceof Run) || Paragraph.isComputed(piece.code)) {
				continue;
			}
			Run run = (Run) piece.node;
			Font f = run.font;
			String link = null;
			if (piece.code != null && piece.code.toUpperCase(Locale.ROOT).startsWith("HYPERLINK")) {
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"").matcher(piece.code);
				link = m.find() ? m.group(1) : piece.code.substring(9).trim();
			}
			StringBuilder open = new StringBuilder();
			StringBuilder close = new StringBuilder();
			if (link != null) {
				open.append("<a href=\"").append(escape(link)).append("\">");
				close.insert(0, "</a>");
			}
			String css = fontCss(f, base);
			if (!css.isEmpty()) {
				open.append("<span style=\"").append(css.trim()).append("\">");
				close.insert(0, "</span>");
			}
			String[][] tags = { { f.bold && !base.bold ? "b" : null }, { f.italic && !base.italic ? "i" : null },
					{ f.underline != Underline.NONE && base.underline == Underline.NONE && link == null ? "u" : null }, { f.strike ? "s" : null },
					{ f.subscript ? "sub" : null }, { f.superscript ? "sup" : null } };
			for (String[] t : tags) {
				if (t[0] != null) {
					open.append('<').append(t[0]).append('>');
					close.insert(0, "</" + t[0] + ">");
				}
			}
			String text = escape(run.text).replace("\u000B", "<br />").replace("\t", "&#x9;")
					.replace("\u00a0", "&#xa0;").replace("  ", " &#xa0;").replace("\f", "");
			sb.append(open).append(text).append(close);
		}
	}

	private String imageName(ImageData data) {
		String name = images.get(data);
		if (name == null) {
			name = imagePrefix + String.format("%03d", images.size() + 1) + "." + data.fileExtension();
			images.put(data, name);
			imageOrder.add(data);
		}
		return name;
	}

	/**
	 * Saves an EPUB 2 book: mimetype, META-INF/container.xml, and in OEBPS the OPF and NCX files
	 * named after the book file, the parts, the style sheet and the pictures.
	 */
	static void saveEpub(Document document, String fileName, HtmlSaveOptions options) throws IOException {
		File file = new File(fileName);
		String name = file.getName().contains(".epub") ? file.getName().replace(".epub", "")
				: file.getName().replaceFirst("\\.[^.]*$", "");
		HtmlWriter writer = new HtmlWriter(document, options, true, "image");
		String cssName = options.cssFileName.isEmpty() ? name + ".css" : options.cssFileName;
		// parts, split before heading 1 and 2 paragraphs
		ArrayList<ArrayList<Paragraph>> parts = new ArrayList<>();
		ArrayList<String> titles = new ArrayList<>();
		for (Section s : document.sections) {
			for (Paragraph p : s.body.paragraphs) {
				int level = p.format.headingLevel();
				boolean split = (options.splitCriteria & 8) != 0 && level >= 1 && level <= 2;
				if (parts.isEmpty() || (split && !partIsBlank(parts.get(parts.size() - 1)))) {
					parts.add(new ArrayList<>());
					titles.add("untitled");
				}
				ArrayList<Paragraph> part = parts.get(parts.size() - 1);
				if (split && titles.get(titles.size() - 1).equals("untitled")) {
					String title = p.shownText().replace('\u000B', ' ').trim();
					titles.set(titles.size() - 1, title.isEmpty() ? "untitled" : title);
				}
				part.add(p);
			}
		}
		if (parts.isEmpty()) {
			parts.add(new ArrayList<>());
			titles.add("untitled");
		}
		String uid = "urn:uuid:" + UUID.randomUUID();
		String title = document.builtIn.title.isEmpty() ? "untitled" : document.builtIn.title;
		ArrayList<String> pages = new ArrayList<>();
		for (int i = 0; i < parts.size(); i++) {
			pages.add(writer.page(parts.get(i), titles.get(i), cssName, StandardCharsets.UTF_8));
		}
		String date = new SimpleDateFormat("yyyy-MM-dd").format(document.builtIn.createdTime == null ? new Date()
				: document.builtIn.createdTime);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

		StringBuilder opf = new StringBuilder();
		opf.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
				.append("<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"BookId\">\n")
				.append("    <metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:opf=\"http://www.idpf.org/2007/opf\">\n")
				.append("        <dc:title>").append(escape(title)).append("</dc:title>\n");
		opf.append("        <dc:identifier id=\"BookId\" opf:scheme=\"UUID\">").append(uid).append("</dc:identifier>\n")
				.append("        <dc:language>").append(Locale.getDefault().getLanguage()).append("</dc:language>\n")
				.append("        <dc:date opf:event=\"creation\">").append(date).append("</dc:date>\n")
				.append("        <dc:date opf:event=\"modification\">").append(today).append("</dc:date>\n")
				.append("    </metadata>\n")
				.append("    <manifest>\n")
				.append("        <item id=\"ncx\" href=\"").append(href(name + ".ncx")).append("\" media-type=\"application/x-dtbncx+xml\" />\n");
		if (options.cssType == 2) {
			opf.append("        <item id=\"css\" href=\"").append(href(cssName)).append("\" media-type=\"text/css\" />\n");
		}
		for (int i = 0; i < parts.size(); i++) {
			opf.append("        <item id=\"part").append(i + 1).append("\" href=\"").append(partName(i))
					.append("\" media-type=\"application/xhtml+xml\" />\n");
		}
		for (int i = 0; i < writer.imageOrder.size(); i++) {
			ImageData data = writer.imageOrder.get(i);
			opf.append("        <item id=\"image").append(i + 1).append("\" href=\"").append(href(writer.images.get(data)))
					.append("\" media-type=\"").append(data.mediaType()).append("\" />\n");
		}
		opf.append("    </manifest>\n").append("    <spine toc=\"ncx\">\n");
		for (int i = 0; i < parts.size(); i++) {
			opf.append("        <itemref idref=\"part").append(i + 1).append("\" />\n");
		}
		opf.append("    </spine>\n").append("</package>\n");

		StringBuilder ncx = new StringBuilder();
		ncx.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
				.append("<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">\n")
				.append("    <head>\n")
				.append("        <meta name=\"dtb:uid\" content=\"").append(uid).append("\" />\n")
				.append("        <meta name=\"dtb:depth\" content=\"1\" />\n")
				.append("        <meta name=\"dtb:totalPageCount\" content=\"0\" />\n")
				.append("        <meta name=\"dtb:maxPageNumber\" content=\"0\" />\n")
				.append("    </head>\n")
				.append("    <docTitle>\n")
				.append("        <text>").append(escape(title)).append("</text>\n")
				.append("    </docTitle>\n")
				.append("    <navMap>\n");
		for (int i = 0; i < parts.size(); i++) {
			ncx.append("        <navPoint id=\"navPoint").append(i + 1).append("\" playOrder=\"").append(i + 1).append("\">\n")
					.append("            <navLabel>\n")
					.append("                <text>").append(escape(titles.get(i))).append("</text>\n")
					.append("            </navLabel>\n")
					.append("            <content src=\"").append(partName(i)).append("\" />\n")
					.append("        </navPoint>\n");
		}
		ncx.append("    </navMap>\n").append("</ncx>\n");

		String container = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">\n"
				+ "    <rootfiles>\n"
				+ "        <rootfile full-path=\"OEBPS/" + escape(name) + ".opf\" media-type=\"application/oebps-package+xml\" />\n"
				+ "    </rootfiles>\n"
				+ "</container>\n";

		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
			ZipEntry entry = new ZipEntry("mimetype");
			entry.setMethod(ZipEntry.STORED);
			entry.setSize(mimetype.length);
			CRC32 crc = new CRC32();
			crc.update(mimetype);
			entry.setCrc(crc.getValue());
			zip.putNextEntry(entry);
			zip.write(mimetype);
			zip.closeEntry();
			put(zip, "META-INF/container.xml", container.getBytes(StandardCharsets.UTF_8));
			put(zip, "OEBPS/" + name + ".opf", opf.toString().getBytes(StandardCharsets.UTF_8));
			put(zip, "OEBPS/" + name + ".ncx", ncx.toString().getBytes(StandardCharsets.UTF_8));
			if (options.cssType == 2) {
				put(zip, "OEBPS/" + cssName, writer.css().getBytes(StandardCharsets.UTF_8));
			}
			for (int i = 0; i < pages.size(); i++) {
				put(zip, "OEBPS/" + partName(i), pages.get(i).getBytes(StandardCharsets.UTF_8));
			}
			for (ImageData data : writer.imageOrder) {
				put(zip, "OEBPS/" + writer.images.get(data), data.bytes);
			}
		}
	}

	private static boolean partIsBlank(ArrayList<Paragraph> part) {
		for (Paragraph p : part) {
			if (!p.shownText().isBlank() || p.nodes.stream().anyMatch(n -> n instanceof Shape)) {
				return false;
			}
		}
		return true;
	}

	private static String partName(int index) {
		return String.format("part%03d.html", index + 1);
	}

	private static String href(String name) {
		return escape(name.replace(" ", "%20"));
	}

	private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}
}
