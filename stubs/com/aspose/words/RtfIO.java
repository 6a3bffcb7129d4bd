// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;

import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * RTF through the JDK's RTFEditorKit: body paragraphs with their alignment, spacing and run
 * formatting. RTFEditorKit has no pictures, headers, footers or fields, so the writer leaves
 * pictures out and writes field results as text.
 */
final class RtfIO {
	private RtfIO() {
	}

	static void write(Document document, OutputStream out) throws Exception {
		DefaultStyledDocument rtf = new DefaultStyledDocument();
		for (Section section : document.sections) {
			for (Paragraph p : section.body.paragraphs) {
				int start = rtf.getLength();
				Style style = p.format.style != null ? p.format.style : document.getStyles().get("Normal");
				Font markFont = style == null ? new Font() : style.font;
				if (p.list != null) {
					rtf.insertString(rtf.getLength(), "\u2022\t", attributes(markFont));
				}
				for (Paragraph.Piece piece : p.pieces()) {
					if (piece.node instanceof Run && !Paragraph.isComputed(piece.code)) {
						Run run = (Run) piece.node;
						String text = run.text.replace('\u000B', '\n').replace("\f", "");
						rtf.insertString(rtf.getLength(), text, attributes(run.font));
					}
				}
				rtf.insertString(rtf.getLength(), "\n", attributes(markFont));
				SimpleAttributeSet pa = new SimpleAttributeSet();
				int[] align = { StyleConstants.ALIGN_LEFT, StyleConstants.ALIGN_CENTER, StyleConstants.ALIGN_RIGHT,
						StyleConstants.ALIGN_JUSTIFIED };
				StyleConstants.setAlignment(pa, align[Math.max(0, Math.min(3, p.format.alignment))]);
				StyleConstants.setSpaceAbove(pa, (float) p.format.spaceBefore);
				StyleConstants.setSpaceBelow(pa, (float) p.format.spaceAfter);
				StyleConstants.setLeftIndent(pa, (float) p.format.leftIndent + (p.list != null ? 18 : 0));
				rtf.setParagraphAttributes(start, rtf.getLength() - start, pa, false);
			}
		}
		new RTFEditorKit().write(out, rtf, 0, rtf.getLength());
	}

	private static SimpleAttributeSet attributes(Font font) {
		SimpleAttributeSet a = new SimpleAttributeSet();
		StyleConstants.setFontFamily(a, font.name);
		StyleConstants.setFontSize(a, (int) Math.round(font.size));
		StyleConstants.setBold(a, font.bold);
		StyleConstants.setItalic(a, font.italic);
		StyleConstants.setUnderline(a, font.underline != Underline.NONE);
		StyleConstants.setStrikeThrough(a, font.strike);
		StyleConstants.setSubscript(a, font.subscript);
		StyleConstants.setSuperscript(a, font.superscript);
		if (font.color.getAlpha() > 0) {
			StyleConstants.setForeground(a, font.color);
		}
		if (font.highlight.getAlpha() > 0) {
			StyleConstants.setBackground(a, font.highlight);
		}
		return a;
	}

	/** Reads the paragraphs of an RTF file into the document's first section. */
	static void read(Document document, byte[] data) throws Exception {
		DefaultStyledDocument rtf = new DefaultStyledDocument();
		new RTFEditorKit().read(new ByteArrayInputStream(data), rtf, 0);
		Body body = document.sections.get(0).body;
		body.paragraphs.clear();
		Element root = rtf.getDefaultRootElement();
		for (int i = 0; i < root.getElementCount(); i++) {
			Element pe = root.getElement(i);
			Paragraph p = new Paragraph(new ParagraphFormat());
			p.format.style = document.getStyles().get("Normal");
			switch (StyleConstants.getAlignment(pe.getAttributes())) {
				case StyleConstants.ALIGN_CENTER: p.format.alignment = ParagraphAlignment.CENTER; break;
				case StyleConstants.ALIGN_RIGHT: p.format.alignment = ParagraphAlignment.RIGHT; break;
				case StyleConstants.ALIGN_JUSTIFIED: p.format.alignment = ParagraphAlignment.JUSTIFY; break;
				default:
			}
			for (int j = 0; j < pe.getElementCount(); j++) {
				Element ce = pe.getElement(j);
				String text = rtf.getText(ce.getStartOffset(), ce.getEndOffset() - ce.getStartOffset()).replace("\n", "");
				if (!text.isEmpty()) {
					p.nodes.add(new Run(text, font(ce.getAttributes())));
				}
			}
			body.add(p);
		}
		if (body.paragraphs.size() > 1 && body.paragraphs.get(body.paragraphs.size() - 1).nodes.isEmpty()) {
			body.paragraphs.remove(body.paragraphs.size() - 1);
		}
	}

	private static Font font(AttributeSet a) {
		Font f = new Font();
		f.name = StyleConstants.getFontFamily(a);
		f.size = StyleConstants.getFontSize(a);
		f.bold = StyleConstants.isBold(a);
		f.italic = StyleConstants.isItalic(a);
		f.underline = StyleConstants.isUnderline(a) ? 1 : Underline.NONE;
		f.strike = StyleConstants.isStrikeThrough(a);
		f.subscript = StyleConstants.isSubscript(a);
		f.superscript = StyleConstants.isSuperscript(a);
		if (a.isDefined(StyleConstants.Foreground)) {
			Color c = StyleConstants.getForeground(a);
			f.color = c.equals(Color.BLACK) ? Font.AUTO : c;
		}
		if (a.isDefined(StyleConstants.Background)) {
			f.highlight = StyleConstants.getBackground(a);
		}
		return f;
	}
}
