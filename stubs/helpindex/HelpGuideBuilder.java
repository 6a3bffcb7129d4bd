/*
 * Collects the .htm pages under the help folder in sorted path order, then lays them out as
 * headings and body lines in Helvetica on A4 pages, one guide per call of write. Each page's h1
 * becomes a bold heading and its body, with tags and h1 removed and only printable ASCII kept, is
 * wrapped at 90 characters. A new page starts whenever the next line would fall within two
 * leadings of the bottom margin.
 */
package helpindex;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * Stands in for the printable guides that Help > Start Here opens (PDF/WIN6Essentials.pdf and
 * PDF/WIN6in5Minutes.pdf, not part of the code): plain PDFs made from the help pages, each page's
 * title and text. The essentials guide holds every page; the five-minute guide the introduction
 * and getting-started pages. Run at build time:
 * {@code java helpindex.HelpGuideBuilder <help folder> <PDF folder>}.
 */
public final class HelpGuideBuilder {

	private static final float MARGIN = 60;
	private static final float LEADING = 15;

	private HelpGuideBuilder() {
	}

	/** Writes both guides into pdfFolder; @return the pages in the essentials guide */
	public static int build(Path helpFolder, Path pdfFolder) throws IOException {
		List<Path> pages;
		try (Stream<Path> files = Files.walk(helpFolder)) {
			pages = files.filter(f -> f.toString().endsWith(".htm")).sorted().collect(Collectors.toList());
		}
		Files.createDirectories(pdfFolder);
		write(pages, "Essentials", pdfFolder.resolve("WIN6Essentials.pdf"));
		List<Path> quick = new ArrayList<>();
		for (String name : new String[] {"Introduction/index.htm", "getting_started.htm",
				"The Main Screen Areas/introduction_to_the_main_screen_areas.htm", "The Tree/introduction_to_the_tree.htm",
				"Saving/introduction_to_saving.htm", "Exporting/introduction_to_exporting.htm"}) {
			if (Files.isRegularFile(helpFolder.resolve(name))) {
				quick.add(helpFolder.resolve(name));
			}
		}
		write(quick, "In 5 Minutes", pdfFolder.resolve("WIN6in5Minutes.pdf"));
		return pages.size();
	}

	private static void write(List<Path> pages, String title, Path out) throws IOException {
		List<String[]> lines = new ArrayList<>();
		lines.add(new String[] {"h", title});
		for (Path page : pages) {
			String html = new String(Files.readAllBytes(page), StandardCharsets.UTF_8);
			String heading = text(html.replaceAll("(?s).*<h1>(.*?)</h1>.*", "$1"));
			lines.add(new String[] {"h", heading});
			for (String line : wrap(text(html.replaceAll("(?s).*?<body>|</body>.*", "").replaceAll("(?s)<h1>.*?</h1>", "")), 90)) {
				lines.add(new String[] {"p", line});
			}
		}
		PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
		PDType1Font plain = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
		try (PDDocument doc = new PDDocument()) {
			PDPageContentStream stream = null;
			float y = 0;
			for (String[] line : lines) {
				if (stream == null || y < MARGIN + 2 * LEADING) {
					if (stream != null) {
						stream.endText();
						stream.close();
					}
					PDPage pdfPage = new PDPage(PDRectangle.A4);
					doc.addPage(pdfPage);
					stream = new PDPageContentStream(doc, pdfPage);
					stream.beginText();
					y = PDRectangle.A4.getHeight() - MARGIN;
					stream.newLineAtOffset(MARGIN, y);
				}
				boolean heading = line[0].equals("h");
				if (heading) {
					stream.newLineAtOffset(0, -LEADING / 2);
					y -= LEADING / 2;
				}
				stream.setFont(heading ? bold : plain, heading ? 13 : 10);
				stream.showText(line[1]);
				stream.newLineAtOffset(0, -LEADING);
				y -= LEADING;
			}
			stream.endText();
			stream.close();
			doc.save(out.toFile());
		}
	}

	/** Tags dropped, entities decoded, only characters the standard fonts can show */
	private static String text(String html) {
		return html.replaceAll("(?s)<[^>]*>", " ").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">")
				.replace("&quot;", "\"").replace("&#x27;", "'").replaceAll("[^\\x20-\\x7E]", " ").replaceAll("\\s+", " ").trim();
	}

	private static List<String> wrap(String text, int width) {
		List<String> result = new ArrayList<>();
		StringBuilder line = new StringBuilder();
		for (String word : text.split(" ")) {
			if (line.length() > 0 && line.length() + 1 + word.length() > width) {
				result.add(line.toString());
				line.setLength(0);
			}
			line.append(line.length() > 0 ? " " : "").append(word);
		}
		if (line.length() > 0) {
			result.add(line.toString());
		}
		return result;
	}

	public static void main(String[] args) throws IOException {
		Path help = Paths.get(args.length > 0 ? args[0] : "help");
		Path pdf = Paths.get(args.length > 1 ? args[1] : "PDF");
		System.out.println("Help guides: " + build(help, pdf) + " pages in " + pdf);
	}
}
