// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.awt.Color;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads HTML into a DocumentBuilder. Blocks (p, div, h1-h6, li, center, blockquote, tr, hr)
 * become paragraphs, aligned by an align attribute or a text-align style; an empty block makes
 * no paragraph, one holding only a br makes an empty one. Inline tags (b, strong, i, em, u, s,
 * strike, del, sub, sup, code, tt, font, span with color, background-color, font-weight,
 * font-style, text-decoration, font-family, font-size) set the run font; a with href becomes a
 * HYPERLINK field; img inserts the picture file; br is a line break. White space is collapsed as
 * a browser does and entities are decoded. The last block's paragraph stays open, so text written
 * after the call goes on in it. Unknown tags are ignored; head, title, style and script are
 * skipped.
 */
final class HtmlInserter {
	private static final Pattern TAG = Pattern.compile(
			"<!--.*?-->|<[!?][^>]*>|<(/?)([A-Za-z][A-Za-z0-9_:-]*)((?:[^>\"']|\"[^\"]*\"|'[^']*')*)>",
			Pattern.DOTALL);
	private static final Pattern ATTR = Pattern.compile(
			"([A-Za-z_:][A-Za-z0-9_:.-]*)\\s*(?:=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+))?");
	private static final Map<String, String> ENTITIES = new HashMap<>();

	static {
		String[] pairs = { "nbsp", "\u00a0", "amp", "&", "lt", "<", "gt", ">", "quot", "\"", "apos", "'",
				"mdash", "\u2014", "ndash", "\u2013", "hellip", "\u2026", "lsquo", "\u2018", "rsquo",
				"\u2019", "ldquo", "\u201c", "rdquo", "\u201d", "copy", "\u00a9", "reg", "\u00ae",
				"bull", "\u2022", "trade", "\u2122", "eacute", "\u00e9", "euro", "\u20ac" };
		for (int i = 0; i < pairs.length; i += 2) {
			ENTITIES.put(pairs[i], pairs[i + 1]);
		}
	}

	private final DocumentBuilder builder;
	private final Style baseStyle;
	private final int baseAlignment;
	private final List baseList;
	private final Font baseFont;
	/** Open inline tags with the font each set; a null font marks an opened hyperlink. */
	private final ArrayDeque<Object[]> inline = new ArrayDeque<>();
	private final ArrayDeque<List> lists = new ArrayDeque<>();
	private Font font;
	private boolean needBreak;
	private boolean lineBreak;
	private boolean space;
	/** Font of the collapsed space waiting to be written. */
	private Font spaceFont;
	private int skip;

	HtmlInserter(DocumentBuilder builder) {
		this.builder = builder;
		Paragraph p = builder.cursor();
		this.baseStyle = p.format.style;
		this.baseAlignment = p.format.alignment;
		this.baseList = p.list;
		this.baseFont = builder.getFont().copy();
		this.font = baseFont;
	}

	void insert(String html) throws Exception {
		Matcher m = TAG.matcher(html);
		int pos = 0;
		while (m.find()) {
			text(html.substring(pos, m.start()));
			if (m.group(2) != null) {
				tag(m.group(2).toLowerCase(Locale.ROOT), !m.group(1).isEmpty(), attributes(m.group(3)),
						m.group(3).trim().endsWith("/"));
			}
			pos = m.end();
		}
		text(html.substring(pos));
	}

	private static Map<String, String> attributes(String text) {
		Map<String, String> result = new HashMap<>();
		Matcher m = ATTR.matcher(text);
		while (m.find()) {
			String value = m.group(2) == null ? "" : m.group(2);
			if (value.length() >= 2 && (value.charAt(0) == '"' || value.charAt(0) == '\'')) {
				value = value.substring(1, value.length() - 1);
			}
			result.put(m.group(1).toLowerCase(Locale.ROOT), decode(value));
		}
		return result;
	}

	private static String decode(String text) {
		if (text.indexOf('&') < 0) {
			return text;
		}
		StringBuilder sb = new StringBuilder();
		Matcher m = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|[A-Za-z]+);").matcher(text);
		int pos = 0;
		while (m.find()) {
			sb.append(text, pos, m.start());
			String e = m.group(1);
			if (e.startsWith("#x")) {
				sb.appendCodePoint(Integer.parseInt(e.substring(2), 16));
			} else if (e.startsWith("#")) {
				sb.appendCodePoint(Integer.parseInt(e.substring(1)));
			} else {
				sb.append(ENTITIES.getOrDefault(e, m.group()));
			}
			pos = m.end();
		}
		return sb.append(text.substring(pos)).toString();
	}

	private void text(String raw) {
		if (skip > 0 || raw.isEmpty()) {
			return;
		}
		String text = raw.replaceAll("[ \\t\\r\\n\\f]+", " ");
		if (text.startsWith(" ")) {
			if (!space) {
				spaceFont = font;
			}
			space = true;
			text = text.substring(1);
		}
		boolean trailing = text.endsWith(" ");
		if (trailing) {
			text = text.substring(0, text.length() - 1);
		}
		if (!text.isEmpty()) {
			content();
			builder.addRun(decode(text), font);
		}
		if (trailing && !text.isEmpty()) {
			spaceFont = font;
		}
		space = trailing || (space && text.isEmpty());
	}

	/** Gets the paragraph ready for content: a pending break, line break or space first. */
	private void content() {
		if (needBreak) {
			builder.breakParagraph();
			ParagraphFormat format = builder.cursor().format;
			format.style = baseStyle;
			format.alignment = baseAlignment;
			builder.cursor().list = lists.isEmpty() ? baseList : lists.peek();
			needBreak = false;
			space = false;
		}
		Paragraph p = builder.cursor();
		if (lineBreak) {
			builder.addRun("\u000B", font);
			lineBreak = false;
			space = false;
		}
		if (space && !p.nodes.isEmpty()) {
			builder.addRun(" ", spaceFont == null ? font : spaceFont);
		}
		space = false;
	}

	private void tag(String name, boolean end, Map<String, String> attrs, boolean selfClosing) throws Exception {
		if (name.equals("head") || name.equals("title") || name.equals("style") || name.equals("script")) {
			if (!selfClosing) {
				skip += end ? (skip > 0 ? -1 : 0) : 1;
			}
			return;
		}
		if (skip > 0) {
			return;
		}
		switch (name) {
			case "p": case "div": case "h1": case "h2": case "h3": case "h4": case "h5": case "h6":
			case "li": case "center": case "blockquote": case "tr": case "pre": case "dt": case "dd":
				if (end) {
					endBlock(name);
				} else {
					startBlock(name, attrs);
				}
				break;
			case "ul": case "ol":
				endBlock(name);
				if (end) {
					lists.poll();
				} else {
					lists.push(builder.getDocument().getLists().add(0));
				}
				break;
			case "hr": case "table":
				endBlock(name);
				break;
			case "br":
				if (lineBreak) {
					content();
				}
				lineBreak = true;
				space = false;
				break;
			case "td": case "th":
				if (!end) {
					space = true;
				}
				break;
			case "img":
				if (!end) {
					image(attrs);
				}
				break;
			case "a":
				if (end) {
					closeInline(name);
				} else if (attrs.containsKey("href")) {
					content();
					builder.addNode(new FieldStart());
					builder.addRun(" HYPERLINK \"" + attrs.get("href") + "\" ", font);
					builder.addNode(new FieldSeparator());
					Font f = font.copy();
					f.underline = 1;
					f.color = Color.BLUE;
					openInline(name, f, true);
				}
				break;
			default:
				if (end) {
					closeInline(name);
				} else if (!selfClosing) {
					Font f = inlineFont(name, attrs);
					if (f != null) {
						openInline(name, f, false);
					}
				}
		}
	}

	private void startBlock(String name, Map<String, String> attrs) {
		Paragraph p = builder.cursor();
		if (needBreak || !p.nodes.isEmpty()) {
			builder.breakParagraph();
			p = builder.cursor();
		}
		needBreak = false;
		lineBreak = false;
		space = false;
		p.list = name.equals("li") && !lists.isEmpty() ? lists.peek() : (lists.isEmpty() ? baseList : lists.peek());
		p.format.style = baseStyle;
		p.format.alignment = name.equals("center") ? ParagraphAlignment.CENTER : baseAlignment;
		String align = attrs.getOrDefault("align", "");
		Matcher m = Pattern.compile("text-align\\s*:\\s*([a-z]+)").matcher(attrs.getOrDefault("style", "").toLowerCase(Locale.ROOT));
		if (m.find()) {
			align = m.group(1);
		}
		switch (align.toLowerCase(Locale.ROOT)) {
			case "center": p.format.alignment = ParagraphAlignment.CENTER; break;
			case "right": p.format.alignment = ParagraphAlignment.RIGHT; break;
			case "justify": p.format.alignment = ParagraphAlignment.JUSTIFY; break;
			case "left": p.format.alignment = ParagraphAlignment.LEFT; break;
			default:
		}
		if (name.length() == 2 && name.charAt(0) == 'h') {
			String styleName = "Heading " + name.charAt(1);
			Style style = builder.getDocument().getStyles().get(styleName);
			if (style == null) {
				style = builder.getDocument().getStyles().add(1, styleName);
			}
			p.format.style = style;
			openInline(name, style.font.copy(), false);
		}
	}

	private void endBlock(String name) {
		if (name.length() == 2 && name.charAt(0) == 'h' && Character.isDigit(name.charAt(1))) {
			closeInline(name);
		}
		if (lineBreak || !builder.cursor().nodes.isEmpty()) {
			needBreak = true;
		}
		lineBreak = false;
		space = false;
	}

	private void openInline(String name, Font f, boolean link) {
		inline.push(new Object[] { name, f, link });
		font = f;
	}

	private void closeInline(String name) {
		if (inline.stream().noneMatch(e -> e[0].equals(name))) {
			return;
		}
		while (!inline.isEmpty()) {
			Object[] e = inline.pop();
			if ((Boolean) e[2]) {
				builder.addNode(new FieldEnd());
			}
			if (e[0].equals(name)) {
				break;
			}
		}
		font = inline.isEmpty() ? baseFont : (Font) inline.peek()[1];
	}

	private Font inlineFont(String name, Map<String, String> attrs) {
		Font f = font.copy();
		switch (name) {
			case "b": case "strong": f.bold = true; break;
			case "i": case "em": case "cite": f.italic = true; break;
			case "u": case "ins": f.underline = 1; break;
			case "s": case "strike": case "del": f.strike = true; break;
			case "sub": f.subscript = true; break;
			case "sup": f.superscript = true; break;
			case "code": case "tt": case "kbd": f.name = "Courier New"; break;
			case "font":
				if (attrs.containsKey("face")) {
					f.name = attrs.get("face").split(",")[0].trim();
				}
				if (attrs.containsKey("color")) {
					f.color = color(attrs.get("color"), f.color);
				}
				break;
			case "span":
				break;
			default:
				return null;
		}
		for (String declaration : attrs.getOrDefault("style", "").split(";")) {
			String[] pair = declaration.split(":", 2);
			if (pair.length < 2) {
				continue;
			}
			String key = pair[0].trim().toLowerCase(Locale.ROOT);
			String value = pair[1].trim();
			String lower = value.toLowerCase(Locale.ROOT);
			switch (key) {
				case "color": f.color = color(value, f.color); break;
				case "background-color": case "background": f.highlight = color(value, f.highlight); break;
				case "font-weight": f.bold = lower.equals("bold") || lower.matches("[6-9]00"); break;
				case "font-style": f.italic = lower.equals("italic"); break;
				case "text-decoration":
					f.underline = lower.contains("underline") ? 1 : f.underline;
					f.strike = lower.contains("line-through") || f.strike;
					break;
				case "font-family": f.name = value.split(",")[0].replace("'", "").replace("\"", "").trim(); break;
				case "font-size":
					Matcher m = Pattern.compile("([0-9.]+)\\s*(pt|px)?").matcher(lower);
					if (m.find()) {
						double size = Double.parseDouble(m.group(1));
						f.size = "px".equals(m.group(2)) ? size * 0.75 : size;
					}
					break;
				default:
			}
		}
		return f;
	}

	private static Color color(String value, Color fallback) {
		String v = value.trim().toLowerCase(Locale.ROOT);
		try {
			if (v.startsWith("#") && v.length() == 7) {
				return new Color(Integer.parseInt(v.substring(1), 16));
			}
			if (v.startsWith("#") && v.length() == 4) {
				int r = Integer.parseInt(v.substring(1, 2), 16);
				int g = Integer.parseInt(v.substring(2, 3), 16);
				int b = Integer.parseInt(v.substring(3, 4), 16);
				return new Color(r * 17, g * 17, b * 17);
			}
			Matcher m = Pattern.compile("rgb\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)").matcher(v);
			if (m.find()) {
				return new Color(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
			}
			java.lang.reflect.Field named = Color.class.getField(v);
			return (Color) named.get(null);
		} catch (ReflectiveOperationException | IllegalArgumentException ex) {
			return fallback;
		}
	}

	private void image(Map<String, String> attrs) {
		String src = attrs.getOrDefault("src", "");
		if (src.startsWith("file:")) {
			src = src.replaceFirst("^file:(//)?", "");
			src = URLDecoder.decode(src.replace("+", "%2B"), StandardCharsets.UTF_8);
			if (src.matches("/[A-Za-z]:.*")) {
				src = src.substring(1);
			}
		}
		if (!new File(src).isFile()) {
			return;
		}
		try {
			content();
			Shape shape = builder.insertImage(src);
			double width = number(attrs.get("width"));
			double height = number(attrs.get("height"));
			if (width > 0 && height > 0) {
				shape.setWidth(width * 0.75);
				shape.setHeight(height * 0.75);
			} else if (width > 0) {
				shape.setHeight(shape.height * width * 0.75 / shape.width);
				shape.setWidth(width * 0.75);
			} else if (height > 0) {
				shape.setWidth(shape.width * height * 0.75 / shape.height);
				shape.setHeight(height * 0.75);
			}
		} catch (Exception ex) {
			// a picture that cannot be read is left out, as a browser would
		}
	}

	private static double number(String value) {
		try {
			return value == null ? 0 : Double.parseDouble(value.replaceAll("[^0-9.]", ""));
		} catch (NumberFormatException ex) {
			return 0;
		}
	}
}
