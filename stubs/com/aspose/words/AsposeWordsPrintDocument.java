// Stand-in for the commercial Aspose.Words library (com.aspose.words), which cannot be had.
package com.aspose.words;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;

/**
 * The pages of a document for Java printing and print preview: each page is drawn as the
 * PageLayout placed it, on paper of the section's page size.
 */
public class AsposeWordsPrintDocument implements Pageable, Printable {
	private final PageLayout layout;

	public AsposeWordsPrintDocument(Document document) {
		this.layout = new PageLayout(document);
	}

	@Override
	public int getNumberOfPages() {
		return layout.pages.size();
	}

	@Override
	public PageFormat getPageFormat(int pageIndex) {
		PageLayout.Page page = layout.pages.get(pageIndex);
		Paper paper = new Paper();
		paper.setSize(page.width, page.height);
		paper.setImageableArea(0, 0, page.width, page.height);
		PageFormat format = new PageFormat();
		format.setPaper(paper);
		return format;
	}

	@Override
	public Printable getPrintable(int pageIndex) {
		if (pageIndex < 0 || pageIndex >= layout.pages.size()) {
			throw new IndexOutOfBoundsException("No page " + pageIndex);
		}
		return this;
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		if (pageIndex < 0 || pageIndex >= layout.pages.size()) {
			return NO_SUCH_PAGE;
		}
		Graphics2D g = (Graphics2D) graphics.create();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		for (PageLayout.Frag f : layout.pages.get(pageIndex).frags) {
			if (f.shape != null) {
				g.drawImage(f.shape.imageData.image, Math.round(f.x), Math.round(f.y), Math.round(f.w), Math.round(f.h), null);
				continue;
			}
			float size = PageLayout.size(f.font);
			if (f.font.highlight.getAlpha() > 0) {
				g.setColor(f.font.highlight);
				g.fill(new java.awt.geom.Rectangle2D.Float(f.x, f.y - size * 0.9f, f.w, size * 1.15f));
			}
			int style = (f.font.bold ? java.awt.Font.BOLD : 0) | (f.font.italic ? java.awt.Font.ITALIC : 0);
			java.awt.Font font = new java.awt.Font(PageLayout.awtFamily(f.font), style, 12).deriveFont(size);
			g.setFont(font);
			g.setColor(f.font.color.getAlpha() > 0 ? f.font.color : Color.BLACK);
			float drawn = g.getFontMetrics().stringWidth(f.text);
			AffineTransform saved = g.getTransform();
			if (drawn > 0 && f.w > 0) {
				// the same width as in the layout, whatever the screen font measures
				g.translate(f.x, f.y);
				g.scale(f.w / drawn, 1);
				g.drawString(f.text, 0, 0);
			} else {
				g.drawString(f.text, f.x, f.y);
			}
			g.setTransform(saved);
			if (f.font.underline != Underline.NONE || f.font.strike) {
				float lineY = f.font.strike ? f.y - size * 0.3f : f.y + size * 0.12f;
				g.draw(new java.awt.geom.Line2D.Float(f.x, lineY, f.x + f.w, lineY));
			}
		}
		g.dispose();
		return PAGE_EXISTS;
	}
}
