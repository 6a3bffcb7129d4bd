// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.apache.poi.common.usermodel.PictureType;
import org.apache.poi.util.Units;
import org.apache.poi.xwpf.model.XWPFHeaderFooterPolicy;
import org.apache.poi.xwpf.usermodel.IBodyElement;
import org.apache.poi.xwpf.usermodel.IRunElement;
import org.apache.poi.xwpf.usermodel.LineSpacingRule;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.VerticalAlign;
import org.apache.poi.xwpf.usermodel.XWPFAbstractNum;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFFieldRun;
import org.apache.poi.xwpf.usermodel.XWPFHeaderFooter;
import org.apache.poi.xwpf.usermodel.XWPFHyperlink;
import org.apache.poi.xwpf.usermodel.XWPFHyperlinkRun;
import org.apache.poi.xwpf.usermodel.XWPFNumbering;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.apache.poi.xwpf.usermodel.XWPFStyles;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAbstractNum;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFldChar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTText;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STFldCharType;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STHdrFtr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STNumberFormat;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STSectionMark;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STShd;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STStyleType;

/**
 * DOCX through Apache POI: writes sections with page setup and headers/footers, styles,
 * paragraphs, formatted runs, fields, bullets and pictures; reads paragraphs, runs, fields,
 * hyperlinks (as HYPERLINK fields), pictures, headers/footers and sections.
 */
final class DocxIO {
	private static final STHdrFtr.Enum[] HF_TYPES = { STHdrFtr.EVEN, STHdrFtr.DEFAULT, STHdrFtr.EVEN,
			STHdrFtr.DEFAULT, STHdrFtr.FIRST, STHdrFtr.FIRST };

	private final XWPFDocument docx;
	private XWPFNumbering numbering;
	private final IdentityHashMap<List, BigInteger> numIds = new IdentityHashMap<>();
	/** Set while a table of contents field waits for its entries before it is ended. */
	private boolean tocOpen;

	private DocxIO(XWPFDocument docx) {
		this.docx = docx;
	}

	static void write(Document document, OutputStream out) throws Exception {
		try (XWPFDocument docx = new XWPFDocument()) {
			new DocxIO(docx).write(document);
			docx.write(out);
		}
	}

	private void write(Document document) throws Exception {
		XWPFStyles styles = docx.createStyles();
		for (Style style : document.getStyles().styles) {
			CTStyle ct = CTStyle.Factory.newInstance();
			ct.setStyleId(styleId(style));
			ct.setType(STStyleType.PARAGRAPH);
			int level = level(style);
			ct.addNewName().setVal(level > 0 ? "heading " + level : style.name);
			if (level > 0) {
				ct.addNewPPr().addNewOutlineLvl().setVal(BigInteger.valueOf(level - 1));
			}
			CTRPr rpr = ct.addNewRPr();
			rpr.addNewRFonts().setAscii(style.font.name);
			rpr.getRFontsArray(0).setHAnsi(style.font.name);
			if (style.font.bold) {
				rpr.addNewB();
			}
			if (style.font.italic) {
				rpr.addNewI();
			}
			rpr.addNewSz().setVal(BigInteger.valueOf(Math.round(style.font.size * 2)));
			styles.addStyle(new XWPFStyle(ct, styles));
		}
		boolean oddEven = false;
		for (int i = 0; i < document.sections.size(); i++) {
			Section section = document.sections.get(i);
			XWPFParagraph last = null;
			for (Paragraph p : section.body.paragraphs) {
				last = docx.createParagraph();
				paragraph(last, p);
			}
			CTSectPr sectPr;
			if (i + 1 == document.sections.size()) {
				sectPr = docx.getDocument().getBody().isSetSectPr() ? docx.getDocument().getBody().getSectPr()
						: docx.getDocument().getBody().addNewSectPr();
			} else {
				CTPPr ppr = last.getCTP().isSetPPr() ? last.getCTP().getPPr() : last.getCTP().addNewPPr();
				sectPr = ppr.addNewSectPr();
			}
			PageSetup ps = section.pageSetup;
			XWPFHeaderFooterPolicy policy = new XWPFHeaderFooterPolicy(docx, sectPr);
			for (int type = 0; type < 6; type++) {
				HeaderFooter hf = section.headersFooters[type];
				if (hf != null) {
					XWPFHeaderFooter target = hf.isHeader() ? policy.createHeader(HF_TYPES[type])
							: policy.createFooter(HF_TYPES[type]);
					for (int k = 0; k < hf.paragraphs.size(); k++) {
						XWPFParagraph xp = k == 0 && !target.getParagraphs().isEmpty() ? target.getParagraphs().get(0)
								: target.createParagraph();
						paragraph(xp, hf.paragraphs.get(k));
					}
				}
			}
			if (ps.continuous && i > 0) {
				sectPr.addNewType().setVal(STSectionMark.CONTINUOUS);
			}
			CTPageSz size = sectPr.addNewPgSz();
			size.setW(twips(ps.pageWidth));
			size.setH(twips(ps.pageHeight));
			CTPageMar mar = sectPr.addNewPgMar();
			mar.setLeft(twips(ps.leftMargin));
			mar.setRight(twips(ps.rightMargin));
			mar.setTop(twips(ps.topMargin));
			mar.setBottom(twips(ps.bottomMargin));
			mar.setHeader(twips(ps.headerDistance));
			mar.setFooter(twips(ps.footerDistance));
			if (ps.restartPageNumbering) {
				sectPr.addNewPgNumType().setStart(BigInteger.valueOf(ps.pageStartingNumber));
			}
			if (ps.differentFirstPage) {
				sectPr.addNewTitlePg();
			}
			oddEven |= ps.oddAndEvenPages;
		}
		docx.setEvenAndOddHeadings(oddEven);
		docx.getProperties().getCoreProperties().setTitle(document.builtIn.title);
		docx.getProperties().getCoreProperties().setCreator(document.builtIn.author);
		docx.getProperties().getCoreProperties().setCreated(Optional.ofNullable(document.builtIn.createdTime));
		for (Map.Entry<String, Object> e : document.custom.values.entrySet()) {
			if (e.getValue() instanceof Boolean) {
				docx.getProperties().getCustomProperties().addProperty(e.getKey(), (Boolean) e.getValue());
			} else {
				docx.getProperties().getCustomProperties().addProperty(e.getKey(), String.valueOf(e.getValue()));
			}
		}
	}

	private static BigInteger twips(double points) {
		return BigInteger.valueOf(Math.round(points * 20));
	}

	private static int level(Style style) {
		return style != null && style.name.matches("(?i)heading [1-9]") ? style.name.charAt(style.name.length() - 1) - '0' : 0;
	}

	private static String styleId(Style style) {
		return style.name.replaceAll("[^A-Za-z0-9]", "");
	}

	private void paragraph(XWPFParagraph xp, Paragraph p) throws Exception {
		ParagraphFormat f = p.format;
		if (f.style != null) {
			xp.setStyle(styleId(f.style));
		}
		org.apache.poi.xwpf.usermodel.ParagraphAlignment[] align = { org.apache.poi.xwpf.usermodel.ParagraphAlignment.LEFT,
				org.apache.poi.xwpf.usermodel.ParagraphAlignment.CENTER, org.apache.poi.xwpf.usermodel.ParagraphAlignment.RIGHT,
				org.apache.poi.xwpf.usermodel.ParagraphAlignment.BOTH };
		xp.setAlignment(align[Math.max(0, Math.min(3, f.alignment))]);
		int rule = f.effectiveRule();
		double spacing = f.effectiveSpacing();
		xp.setSpacingBetween(rule == 2 ? spacing / 12 : spacing,
				rule == 0 ? LineSpacingRule.AT_LEAST : rule == 1 ? LineSpacingRule.EXACT : LineSpacingRule.AUTO);
		xp.setSpacingBefore((int) Math.round(f.spaceBefore * 20));
		xp.setSpacingAfter((int) Math.round(f.spaceAfter * 20));
		if (f.keepWithNext) {
			xp.setKeepNext(true);
		}
		if (f.leftIndent > 0) {
			xp.setIndentationLeft((int) Math.round(f.leftIndent * 20));
		}
		if (p.list != null) {
			xp.setNumID(numId(p.list));
		}
		for (int i = 0; i < p.nodes.size(); i++) {
			Node node = p.nodes.get(i);
			if (node instanceof FieldStart) {
				StringBuilder code = new StringBuilder();
				for (int j = i + 1; j < p.nodes.size() && p.nodes.get(j) instanceof Run; j++) {
					code.append(((Run) p.nodes.get(j)).text);
				}
				fieldChar(xp, STFldCharType.BEGIN);
				tocOpen = tocOpen || code.toString().trim().toUpperCase(Locale.ROOT).startsWith("TOC");
			} else if (node instanceof FieldSeparator) {
				fieldChar(xp, STFldCharType.SEPARATE);
			} else if (node instanceof FieldEnd) {
				if (!tocOpen || !p.tocEntry && !nextIsTocEntry(p)) {
					fieldChar(xp, STFldCharType.END);
				}
			} else if (node instanceof Shape) {
				Shape shape = (Shape) node;
				XWPFRun r = xp.createRun();
				PictureType type = shape.imageData.extension.equals("jpeg") ? PictureType.JPEG
						: shape.imageData.extension.equals("gif") ? PictureType.GIF
								: shape.imageData.extension.equals("bmp") ? PictureType.BMP : PictureType.PNG;
				r.addPicture(new ByteArrayInputStream(shape.imageData.bytes), type, "image." + shape.imageData.fileExtension(),
						Units.toEMU(shape.width), Units.toEMU(shape.height));
			} else if (node instanceof Run) {
				boolean code = inCode(p, i);
				run(xp.createRun(), (Run) node, code);
			}
		}
		if (tocOpen && p.tocEntry && !nextIsTocEntry(p)) {
			fieldChar(xp, STFldCharType.END);
			tocOpen = false;
		}
	}

	private static boolean nextIsTocEntry(Paragraph p) {
		if (p.story == null) {
			return false;
		}
		int index = p.story.paragraphs.indexOf(p);
		return index + 1 < p.story.paragraphs.size() && p.story.paragraphs.get(index + 1).tocEntry;
	}

	/** True when the node at index is part of a field code. */
	private static boolean inCode(Paragraph p, int index) {
		int depth = 0;
		boolean code = false;
		for (int i = 0; i < index; i++) {
			Node n = p.nodes.get(i);
			if (n instanceof FieldStart) {
				depth++;
				code = true;
			} else if (n instanceof FieldSeparator) {
				code = false;
			} else if (n instanceof FieldEnd) {
				depth--;
				code = false;
			}
		}
		return code && depth > 0;
	}

	private static void fieldChar(XWPFParagraph xp, STFldCharType.Enum type) {
		xp.createRun().getCTR().addNewFldChar().setFldCharType(type);
	}

	private static void run(XWPFRun r, Run run, boolean code) {
		Font f = run.font;
		r.setFontFamily(f.name);
		r.setFontSize(f.size);
		r.setBold(f.bold);
		r.setItalic(f.italic);
		if (f.underline != Underline.NONE) {
			r.setUnderline(UnderlinePatterns.SINGLE);
		}
		r.setStrikeThrough(f.strike);
		if (f.subscript) {
			r.setSubscript(VerticalAlign.SUBSCRIPT);
		} else if (f.superscript) {
			r.setSubscript(VerticalAlign.SUPERSCRIPT);
		}
		// black is left as Word's automatic colour
		if (f.color.getAlpha() > 0 && (f.color.getRGB() & 0xffffff) != 0) {
			r.setColor(String.format("%06X", f.color.getRGB() & 0xffffff));
		}
		if (f.highlight.getAlpha() > 0) {
			CTRPr rpr = r.getCTR().isSetRPr() ? r.getCTR().getRPr() : r.getCTR().addNewRPr();
			org.openxmlformats.schemas.wordprocessingml.x2006.main.CTShd shd = rpr.addNewShd();
			shd.setVal(STShd.CLEAR);
			shd.setFill(String.format("%06X", f.highlight.getRGB() & 0xffffff));
		}
		if (code) {
			CTText t = r.getCTR().addNewInstrText();
			t.setStringValue(run.text);
			t.setSpace(org.apache.xmlbeans.impl.xb.xmlschema.SpaceAttribute.Space.PRESERVE);
			return;
		}
		String[] lines = run.text.replace("\f", "").split("\u000B", -1);
		for (int i = 0; i < lines.length; i++) {
			if (i > 0) {
				r.addBreak();
			}
			String[] tabs = lines[i].split("\t", -1);
			for (int j = 0; j < tabs.length; j++) {
				if (j > 0) {
					r.addTab();
				}
				if (!tabs[j].isEmpty()) {
					r.setText(tabs[j], r.getCTR().sizeOfTArray());
				}
			}
		}
	}

	/** Each list gets its own numbering instance of a one-level bullet definition. */
	private BigInteger numId(List list) {
		BigInteger id = numIds.get(list);
		if (id == null) {
			if (numbering == null) {
				numbering = docx.createNumbering();
			}
			CTAbstractNum abs = CTAbstractNum.Factory.newInstance();
			abs.setAbstractNumId(BigInteger.valueOf(numIds.size() + 1));
			CTLvl lvl = abs.addNewLvl();
			lvl.setIlvl(BigInteger.ZERO);
			lvl.addNewStart().setVal(BigInteger.ONE);
			lvl.addNewNumFmt().setVal(STNumberFormat.BULLET);
			lvl.addNewLvlText().setVal("\u2022");
			lvl.addNewPPr().addNewInd().setLeft(BigInteger.valueOf(720));
			lvl.getPPr().getInd().setHanging(BigInteger.valueOf(360));
			BigInteger absId = numbering.addAbstractNum(new XWPFAbstractNum(abs, numbering));
			id = numbering.addNum(absId);
			numIds.put(list, id);
		}
		return id;
	}

	/** Reads a DOCX file in place of the document's content. */
	static void read(Document document, byte[] data) throws Exception {
		try (XWPFDocument docx = new XWPFDocument(new ByteArrayInputStream(data))) {
			new DocxIO(docx).read(document);
		}
	}

	private void read(Document document) throws Exception {
		document.sections.clear();
		document.builtIn.setTitle(docx.getProperties().getCoreProperties().getTitle());
		document.builtIn.setAuthor(docx.getProperties().getCoreProperties().getCreator());
		Section section = newSection(document);
		Map<BigInteger, List> lists = new HashMap<>();
		for (IBodyElement element : docx.getBodyElements()) {
			if (element instanceof XWPFParagraph) {
				XWPFParagraph xp = (XWPFParagraph) element;
				section.body.add(paragraph(document, xp, lists));
				CTPPr ppr = xp.getCTP().getPPr();
				if (ppr != null && ppr.isSetSectPr()) {
					pageSetup(section, ppr.getSectPr());
					section = newSection(document);
				}
			} else if (element instanceof XWPFTable) {
				for (XWPFTableRow row : ((XWPFTable) element).getRows()) {
					for (XWPFTableCell cell : row.getTableCells()) {
						for (XWPFParagraph xp : cell.getParagraphs()) {
							section.body.add(paragraph(document, xp, lists));
						}
					}
				}
			}
		}
		if (docx.getDocument().getBody().isSetSectPr()) {
			pageSetup(section, docx.getDocument().getBody().getSectPr());
		}
		if (section.body.paragraphs.isEmpty()) {
			section.body.lastParagraph(document);
		}
		try {
			XWPFHeaderFooterPolicy policy = new XWPFHeaderFooterPolicy(docx);
			XWPFHeaderFooter[] parts = { policy.getEvenPageHeader(), policy.getDefaultHeader(), policy.getEvenPageFooter(),
					policy.getDefaultFooter(), policy.getFirstPageHeader(), policy.getFirstPageFooter() };
			Section first = document.sections.get(0);
			for (int type = 0; type < 6; type++) {
				if (parts[type] != null) {
					HeaderFooter hf = first.headerFooter(type, true);
					for (XWPFParagraph xp : parts[type].getParagraphs()) {
						hf.add(paragraph(document, xp, lists));
					}
				}
			}
		} catch (RuntimeException ex) {
			// headers and footers that cannot be read are left out
		}
	}

	private static Section newSection(Document document) {
		Section section = new Section(document);
		section.body.paragraphs.clear();
		if (!document.sections.isEmpty()) {
			section.pageSetup = document.sections.get(document.sections.size() - 1).pageSetup.copy();
		}
		document.sections.add(section);
		return section;
	}

	private static void pageSetup(Section section, CTSectPr sectPr) {
		PageSetup ps = section.pageSetup;
		if (sectPr.isSetPgSz()) {
			ps.pageWidth = points(sectPr.getPgSz().getW(), ps.pageWidth);
			ps.pageHeight = points(sectPr.getPgSz().getH(), ps.pageHeight);
		}
		if (sectPr.isSetPgMar()) {
			CTPageMar mar = sectPr.getPgMar();
			ps.leftMargin = points(mar.getLeft(), ps.leftMargin);
			ps.rightMargin = points(mar.getRight(), ps.rightMargin);
			ps.topMargin = points(mar.getTop(), ps.topMargin);
			ps.bottomMargin = points(mar.getBottom(), ps.bottomMargin);
		}
		ps.continuous = sectPr.isSetType() && sectPr.getType().getVal() == STSectionMark.CONTINUOUS;
		ps.differentFirstPage = sectPr.isSetTitlePg();
	}

	private static double points(Object twips, double fallback) {
		try {
			return twips == null ? fallback : Double.parseDouble(twips.toString()) / 20;
		} catch (NumberFormatException ex) {
			return fallback;
		}
	}

	private Paragraph paragraph(Document document, XWPFParagraph xp, Map<BigInteger, List> lists) {
		Paragraph p = new Paragraph(new ParagraphFormat());
		String name = styleName(xp.getStyleID());
		if (name == null) {
			name = "Normal";
		}
		if (name.matches("(?i)heading\\s*[1-9]")) {
			name = "Heading " + name.charAt(name.length() - 1);
		}
		Style style = document.getStyles().get(name);
		p.format.style = style != null ? style : document.getStyles().add(1, name);
		switch (xp.getAlignment()) {
			case CENTER: p.format.alignment = ParagraphAlignment.CENTER; break;
			case RIGHT: case END: p.format.alignment = ParagraphAlignment.RIGHT; break;
			case BOTH: case DISTRIBUTE: p.format.alignment = ParagraphAlignment.JUSTIFY; break;
			default:
		}
		if (xp.getNumID() != null) {
			p.list = lists.computeIfAbsent(xp.getNumID(), k -> document.getLists().add(0));
		}
		String link = null;
		for (IRunElement element : xp.getIRuns()) {
			if (!(element instanceof XWPFRun)) {
				continue;
			}
			XWPFRun r = (XWPFRun) element;
			Font font = font(r, p.format.style);
			String url = null;
			if (r instanceof XWPFHyperlinkRun) {
				XWPFHyperlink h = ((XWPFHyperlinkRun) r).getHyperlink(docx);
				url = h != null && h.getURL() != null ? h.getURL() : null;
			}
			if (link != null && !link.equals(url)) {
				p.nodes.add(new FieldEnd());
				link = null;
			}
			if (url != null && link == null) {
				p.nodes.add(new FieldStart());
				p.nodes.add(new Run(" HYPERLINK \"" + url + "\" ", font.copy()));
				p.nodes.add(new FieldSeparator());
				link = url;
			}
			if (r instanceof XWPFFieldRun) {
				p.nodes.add(new FieldStart());
				p.nodes.add(new Run(((XWPFFieldRun) r).getFieldInstruction(), font.copy()));
				p.nodes.add(new FieldSeparator());
				p.nodes.add(new Run(r.text(), font));
				p.nodes.add(new FieldEnd());
				continue;
			}
			for (CTFldChar c : r.getCTR().getFldCharList()) {
				STFldCharType.Enum type = c.getFldCharType();
				p.nodes.add(type == STFldCharType.BEGIN ? new FieldStart()
						: type == STFldCharType.SEPARATE ? new FieldSeparator() : new FieldEnd());
			}
			for (CTText t : r.getCTR().getInstrTextList()) {
				p.nodes.add(new Run(t.getStringValue(), font.copy()));
			}
			String text = r.text().replace('\n', '\u000B');
			if (!text.isEmpty() && r.getCTR().getInstrTextList().isEmpty()) {
				p.nodes.add(new Run(text, font));
			}
			for (XWPFPicture picture : r.getEmbeddedPictures()) {
				try {
					Shape shape = new Shape(new ImageData(picture.getPictureData().getData(),
							picture.getPictureData().suggestFileExtension()));
					if (picture.getWidth() > 0) {
						shape.width = picture.getWidth();
						shape.height = picture.getDepth();
					}
					p.nodes.add(shape);
				} catch (java.io.IOException | RuntimeException ex) {
					// pictures in formats Java cannot read are left out
				}
			}
		}
		if (link != null) {
			p.nodes.add(new FieldEnd());
		}
		return p;
	}

	private String styleName(String id) {
		if (id == null) {
			return null;
		}
		XWPFStyle style = docx.getStyles() == null ? null : docx.getStyles().getStyle(id);
		return style != null && style.getName() != null ? style.getName() : id;
	}

	private Font font(XWPFRun r, Style paragraphStyle) {
		Font f = paragraphStyle == null ? new Font() : paragraphStyle.font.copy();
		if (r.getFontFamily() != null) {
			f.name = r.getFontFamily();
		}
		if (r.getFontSizeAsDouble() != null) {
			f.size = r.getFontSizeAsDouble();
		}
		f.bold = r.isBold();
		f.italic = r.isItalic();
		f.underline = r.getUnderline() != null && r.getUnderline() != UnderlinePatterns.NONE ? 1 : Underline.NONE;
		f.strike = r.isStrikeThrough() || r.isDoubleStrikeThrough();
		String vertical = r.getVerticalAlignment() == null ? "" : r.getVerticalAlignment().toString();
		f.subscript = vertical.equals("subscript");
		f.superscript = vertical.equals("superscript");
		String color = r.getColor();
		f.color = color == null || color.equalsIgnoreCase("auto") ? Font.AUTO : rgb(color, Font.AUTO);
		String highlight = r.getTextHighlightColor() == null ? "none" : r.getTextHighlightColor().toString();
		f.highlight = highlight(highlight);
		String charStyle = styleName(r.getStyle());
		f.styleName = charStyle == null || charStyle.isEmpty() ? "Default Paragraph Font" : charStyle;
		return f;
	}

	private static Color rgb(String hex, Color fallback) {
		try {
			return new Color(Integer.parseInt(hex, 16));
		} catch (NumberFormatException ex) {
			return fallback;
		}
	}

	private static Color highlight(String name) {
		switch (name) {
			case "none": return Font.AUTO;
			case "black": return Color.BLACK;
			case "blue": return Color.BLUE;
			case "cyan": return Color.CYAN;
			case "green": return Color.GREEN;
			case "magenta": return Color.MAGENTA;
			case "red": return Color.RED;
			case "white": return Color.WHITE;
			case "darkBlue": return new Color(0, 0, 128);
			case "darkCyan": return new Color(0, 128, 128);
			case "darkGreen": return new Color(0, 128, 0);
			case "darkMagenta": return new Color(128, 0, 128);
			case "darkRed": return new Color(128, 0, 0);
			case "darkYellow": return new Color(128, 128, 0);
			case "darkGray": return Color.DARK_GRAY;
			case "lightGray": return Color.LIGHT_GRAY;
			default: return Color.YELLOW;
		}
	}
}
