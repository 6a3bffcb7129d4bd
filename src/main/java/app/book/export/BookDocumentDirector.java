/*
 * Builds a whole book into a word-processing document in a fixed order: an optional cover page, an
 * optional first page with title and author, an optional table of contents, then front matter,
 * chapters, TalneZa items and background material, each switched on by ExportSettings. writeBody
 * drives the whole run. Each private helper writes one part, handing the shared builder to
 * per-item exporters that append at its current position. Content comes from the project XML held
 * in projectData. The table-of-contents field is inserted early, but fields are updated only after
 * all content and section numbering are done.
 */
package app.book.export;

import export.ExportSettings;
import export.background.FullExportBuilder;
import export.chapter.ChapterExport;
import app.characters.ItemNode;
import export.coverpage.CoverPageExport;
import app.export.ElementFilterBase;
import app.export.format.ExportUtils;
import app.export.format.WordDocumentBuilder;
import app.export.matter.TalneZaBuilder;
import app.export.numbering.NumberingWriter;
import export.frontmatter.FrontMatterSection;
import app.settings3.SettingKey;

import com.aspose.words.Section;

import java.util.List;

import message.Messages;

import org.w3c.dom.Element;

import utils.StoryXml;

import xmlutils.XmlUtils;

/** Logic for constructing a document suitable to be used for a complete book.
 * Client of the DocumentBuilder
 */
public class BookDocumentDirector extends ElementFilterBase {
	/**
	 * Project tree read by every helper; setRootElement writes into it instead of keeping its own
	 * element.
	 */
	private final ItemNode projectData;
	
	public BookDocumentDirector(ItemNode projectData) {
		this.projectData = projectData;
	}

	@Override
	public void writeBody(WordDocumentBuilder builder) {
		// While the book is written, the background line spacing is swapped for the book spacing,
		// so background material at the end matches the body text; the saved value is put back as
		// the last step.
		double bookLineSpacing = ExportSettings.getBookLineSpacing();
		double backgroundLineSpacing = ExportSettings.getBackgroundLineSpacing();
		ExportSettings.setBackgroundLineSpacing(bookLineSpacing);
		
		showExportSetup();
		
		// Starts from an empty document, then adds one fresh section for the builder to work in.
		builder.getDocument().removeAllChildren();
		addBreak(builder);
		
		Section section = new Section(builder.getDocument());
		builder.getDocument().appendChild(section);
		
		resetBuilderState(builder);
		builder.setLineSpacing(ExportSettings.getBookLineSpacing());
		builder.moveToDocumentStart();
		
		boolean addBreak = false;
		
		// When a cover page is wanted, it goes first, after a break.
		if(ExportSettings.isCoverPageWithBookOutput()) {
			addBreak(builder);
			resetBuilderState(builder);
			insertTitlePage(builder);
		}
		
		if(hasFirstPageTitleOrAuthor()) {
			// Without a cover page the document is cleared again here, so the title page becomes
			// the first content.
			if(!ExportSettings.isCoverPageWithBookOutput()) builder.getDocument().removeAllChildren();
			addBreak(builder);
			resetBuilderState(builder);

			if(SettingKey.BOOK_FIRST_PAGE_TITLE.getBoolean() && (!getFirstPageTitle().isEmpty()) ) {
				writeFirstPageTitle(builder);
				addBreak = true;
			}

			if(SettingKey.BOOK_FIRST_PAGE_AUTHOR.getBoolean() && !getFirstPageAuthor().isEmpty()) {
				writeFirstPageAuthor(builder);
				addBreak = true;
			}

			// One break follows the title page, whether it showed the title, the author or both;
			// the flag is reset so the TOC step decides the next break on its own.
			if(addBreak) {
				addBreak(builder);
				addBreak = false;
			}
		}
		
		// The same condition guards updateFields below; the TOC inserted here is only filled in
		// once every chapter has been written.
		if(ExportSettings.isTocIncluded() && ExportUtils.isExportable(this)) {
			resetBuilderState(builder);				
			insertTableOfContents(builder);
			addBreak = true;
		}
		
		// addBreak is only true here when a TOC was added, so a single break follows the contents
		// page.
		if(addBreak) addBreak(builder);
		
		// Body page numbers restart at 1 in the section the builder is now in, so cover, title and
		// contents pages are not counted.
		restartPageNumbering(builder.getCurrentSection(), 1);

			
		// Parts are appended in this order, and each is skipped when its setting is off.
		if(ExportSettings.isFrontMatterIncluded()) {
			addSections(builder);
		}
				
		if(ExportSettings.isChaptersScenesIncluded()) {
			addNumberedItems(builder);
		}
		
		if(ExportSettings.isTalneZaIncluded()) {
			addPartSections(builder);
		}

		if(ExportSettings.isBackgroundWithBookOutput()) {
			insertIndex(builder);
		}
		
		// Empty sections are dropped before numbering so they take no number.
		builder.removeEmptySections();
		
		// Number the sections
		new NumberingWriter().numberSections(builder);
		
		// Adjacent runs with identical formatting are merged once all text is in.
		builder.getDocument().joinRunsWithSameFormatting();
		
		if(ExportSettings.isTocIncluded() && ExportUtils.isExportable(this)) {
			resetBuilderState(builder);				
			updateFields(builder);
		}
		
		addDocumentDates(projectData, builder);
		ExportSettings.setBackgroundLineSpacing(backgroundLineSpacing);
	}
	
	/**
	 * True when at least one of the two first-page checks in writeBody will write something; it
	 * uses the same conditions, so the two must be changed together.
	 */
	private boolean hasFirstPageTitleOrAuthor() {
		boolean result = false;
		
		if(SettingKey.BOOK_FIRST_PAGE_TITLE.getBoolean() && (!getFirstPageTitle().isEmpty()) ) {
			result = true;
		}
		
		if(SettingKey.BOOK_FIRST_PAGE_AUTHOR.getBoolean() && !getFirstPageAuthor().isEmpty()) {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Writes each front-matter item in document order; only the first shows headers and only the
	 * last shows footers. With three items, headers go on item 0 and footers on item 2; a single
	 * item gets both; an empty list writes nothing.
	 */
	private void addSections(WordDocumentBuilder builder) {
		List<Element> elements = StoryXml.getFrontMatterItems(projectData.getRootElement());
		
		for(int i =0; i < elements.size(); i++) {
			FrontMatterSection itemBuilder = new FrontMatterSection();
			itemBuilder.setShowHeaders(i == 0);
			itemBuilder.setShowFooters(i+1 >= elements.size());

			itemBuilder.setDocumentFormat(getDocumentFormat());
			itemBuilder.setRootElement(elements.get(i));
			itemBuilder.writeBody(builder);
		}
	}
	
	private void addPartSections(WordDocumentBuilder builder) {
		List<Element> elements = StoryXml.getTalneZaItems(projectData.getRootElement());
		
		for(int i =0; i < elements.size(); i++) {
			TalneZaBuilder itemBuilder = new TalneZaBuilder();

			itemBuilder.setDocumentFormat(getDocumentFormat());
			itemBuilder.setShowHeaders(i == 0);
			itemBuilder.setShowFooters(i+1 >= elements.size());
			itemBuilder.setRootElement(elements.get(i));
			itemBuilder.writeBody(builder);
		}
	}
	
	/**
	 * Chapters are written only if included, or all of them in preview mode. index counts written
	 * chapters only, so for A (included), B (excluded), C (included), A gets index 0 and C gets
	 * index 1.
	 */
	private void addNumberedItems(WordDocumentBuilder builder) {
		List<Element> elements = StoryXml.getChapters(projectData.getRootElement());
		
		int index = 0;
		for(int i =0; i < elements.size(); i++) {
			if(previewMode || XmlUtils.include(elements.get(i))) {
				ChapterExport itemBuilder = new ChapterExport();
				itemBuilder.setChapterIndex(index);
				itemBuilder.setChapterCount(countIncluded(elements));

				itemBuilder.setDocumentFormat(getDocumentFormat());

				itemBuilder.setShowHeaders(isFirstElement(elements, i));
				itemBuilder.setShowFooters(isLastElement(elements, i));
				itemBuilder.setRootElement(elements.get(i));
				itemBuilder.writeBody(builder);
				index++;
			}
		}
	}
	
	@Override
	public void setRootElement(Element element) {
		projectData.setRootElement(element);
	}	

	/**
	 * A heading is written only if the configured TOC text is not blank after trimming. The field
	 * switches ask for heading levels 1 to 3, hyperlinked entries, no page numbers in web layout,
	 * and outline-level paragraphs. Any failure is shown to the user and the rest of the book is
	 * still written.
	 */
	private void insertTableOfContents(WordDocumentBuilder builder) {
		try {
			if( SettingKey.OUTPUT_TOC_TEXT.getString().trim().length() >0) {
				builder.applyHeading2Style();
				builder.insertHtml(SettingKey.OUTPUT_TOC_TEXT.getString() + "<B><P>");
			}
			
			builder.applyNormalStyle();
			
			builder.insertTableOfContents("\\o \"1-3\" \\h \\z \\u");
			builder.insertHtml("</P>");
			
		}
		catch(Exception ex) {

			Messages.showError("Problem adding TOC\n" + ex);
		}
	}
	
	/**
	 * Recomputes every field in the document, which fills in the TOC entries and page numbers; a
	 * failure is reported with the insertion message and does not stop the export.
	 */
	private void updateFields(WordDocumentBuilder builder) {
		try {
			
			builder.getDocument().updateFields();
			
		}
		catch(Exception ex) {
			
			Messages.showError("Problem adding TOC\n" + ex);
		}

	}
		
	private void writeFirstPageTitle(WordDocumentBuilder builder) {
		builder.applyHeading1Style();
		builder.writeln(getFirstPageTitle());
		
		builder.applyNormalStyle();
		builder.writeln();
	}
	
	/**
	 * Two blank Normal lines separate the author from the title, then "By " plus the author
	 * appears in Heading 2 with underlining turned off.
	 */
	private void writeFirstPageAuthor(WordDocumentBuilder builder) {
		builder.applyNormalStyle();
		builder.writeln();
		builder.writeln();

		builder.applyHeading2Style();
		builder.setUnderline(false);
		
		builder.writeln("By " + getFirstPageAuthor());
		
		builder.applyNormalStyle();
		builder.writeln();
	}

	private String getFirstPageTitle() {
		return StoryXml.getTitle(projectData.getOverviewElement());
	}

	private String getFirstPageAuthor() {
		// getOverviewText gives the author field of the overview element.
		return StoryXml.getOverviewText(projectData.getOverviewElement());
	}

	/**
	 * Background material is appended by a full export builder writing into the same builder.
	 */
	private void insertIndex(WordDocumentBuilder builder) {
		FullExportBuilder itemBuilder = new FullExportBuilder(projectData, false);
		itemBuilder.writeBody(builder);
	}

	private void insertTitlePage(WordDocumentBuilder builder) {
		CoverPageExport itemBuilder = new CoverPageExport(projectData);
		itemBuilder.writeBody(builder);
		
	}

}
