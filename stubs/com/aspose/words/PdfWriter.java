// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.IdentityHashMap;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.JPEGFactory;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

/**
 * Writes the pages of a PageLayout as PDF through Apache PDFBox, using the standard PDF fonts.
 */
final class PdfWriter {
	private PdfWriter() {
	}

	static void write(Document document, OutputStream out) throws IOException {
		PageLayout layout = new PageLayout(document);
		try (PDDocument pdf = new PDDocument()) {
			PDDocumentInformation info = pdf.getDocumentInformation();
			info.setTitle(document.builtIn.title);
			info.setAuthor(document.builtIn.author);
			Calendar created = Calendar.getInstance();
			if (document.builtIn.createdTime != null) {
				created.setTime(document.builtIn.createdTime);
			}
			info.setCreationDate(created);
			IdentityHashMap<ImageData, PDImageXObject> images = new IdentityHashMap<>();
			for (PageLayout.Page page : layout.pages) {
				PDPage pdfPage = new PDPage(new PDRectangle(page.width, page.height));
				pdf.addPage(pdfPage);
				try (PDPageContentStream cs = new PDPageContentStream(pdf, pdfPage)) {
					for (PageLayout.Frag f : page.frags) {
						if (f.shape != null) {
							PDImageXObject image = images.get(f.shape.imageData);
							if (image == null) {
								ImageData data = f.shape.imageData;
								image = data.extension.equals("jpeg") ? JPEGFactory.createFromByteArray(pdf, data.bytes)
										: LosslessFactory.createFromImage(pdf, data.image);
								images.put(data, image);
							}
							cs.drawImage(image, f.x, page.height - f.y - f.h, f.w, f.h);
							continue;
						}
						float size = PageLayout.size(f.font);
						float base = page.height - f.y;
						if (f.font.highlight.getAlpha() > 0) {
							cs.setNonStrokingColor(f.font.highlight);
							cs.addRect(f.x, base - size * 0.25f, f.w, size * 1.15f);
							cs.fill();
						}
						Color color = f.font.color.getAlpha() > 0 ? f.font.color : Color.BLACK;
						cs.setNonStrokingColor(color);
						cs.beginText();
						cs.setFont(PageLayout.pdfFont(f.font), size);
						cs.newLineAtOffset(f.x, base);
						cs.showText(PageLayout.safe(f.text));
						cs.endText();
						// Each underline type draws the same single line in this stub, unlike
						// Aspose.Words, which draws double and wavy underlines as such. When a run
						// is both underlined and struck through, only the strikethrough line is
						// drawn here.
						if (f.font.underline != Underline.NONE || f.font.strike) {
							cs.setStrokingColor(color);
							cs.setLineWidth(Math.max(0.5f, size / 18));
							float lineY = f.font.strike ? base + size * 0.3f : base - size * 0.12f;
							cs.moveTo(f.x, lineY);
							cs.lineTo(f.x + f.w, lineY);
							cs.stroke();
						}
					}
				}
			}
			pdf.save(out);
		}
	}
}
