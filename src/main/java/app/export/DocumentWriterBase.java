package app.export;

import app.characters.ItemNode;

import export.ExportSettings;

import app.export.editor.ExportSetupDialog;

import app.export.format.ExportFormat;
import app.export.format.WordDocumentBuilder;

import app.settings3.SettingKey;

import app.text.MarkupText;

import app.tidy.TextTidy;
import app.tidy.TextTidyImpl;

import casing.TextCase;

import com.aspose.words.Document;
import com.aspose.words.DocumentBuilder;
import com.aspose.words.ParagraphFormat;
import com.aspose.words.Section;

import export.headerfooter.HeaderFooterSection;

import file.FileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

import message.Messages;

import text.TextUtils;

import utils.Args;

public abstract class DocumentWriterBase {
	private ExportFormat documentFormat;
	/**
	 * Static, so the flag is shared by every writer: once any writer has set it,
	 * applyFirstPageHeaders does nothing for all of them until it is set back to false.
	 */
	private static boolean firstPageDone = false;				// true if first page already formatted; used for headers/footers

	public void showExportSetup() {
		// displays Export Setup dialog if enabled in settings
		if (SettingKey.SHOW_EXPORT_SETUP.getBoolean()) {
			new ExportSetupDialog().setVisible(true);
		}
	}

	/**
	 * Turns on the distinct first-page and odd/even header settings once only, guarded by the
	 * shared firstPageDone flag.
	 */
	protected void applyFirstPageHeaders(DocumentBuilder builder) {
		if (isFirstPageDone() == false) {
			setFirstPageDone(true);
			builder.getPageSetup().setDifferentFirstPageHeaderFooter(true);
			builder.getPageSetup().setOddAndEvenPagesHeaderFooter(true);
		}
	}

	/**
	 * The new section is appended at the end and the builder is moved into it, so later writes
	 * land in that section.
	 */
	protected void startNewSection(DocumentBuilder builder) {
		Section sectionToAdd = new Section(builder.getDocument());
		builder.getDocument().getSections().add(sectionToAdd);
		builder.moveToSection(builder.getDocument().indexOf(sectionToAdd));
	}
	
	/**
	 * An empty document has no section to break, so one is created first; otherwise the break goes
	 * after all existing content.
	 */
	protected void startSectionOrBreak(WordDocumentBuilder builder) {
		/* adds a first section if the document has none, otherwise a break at the end */
		if (hasNoSections(builder)) {
			startNewSection(builder);
		} else {
			builder.moveToDocumentEnd();
			builder.insertBreak(3);
			}
	}

	/** Like startSectionOrBreak, but the break starts a new page (Aspose break type 5). */
	protected void addBreak(WordDocumentBuilder builder) {
		if (hasNoSections(builder)) {
			startNewSection(builder);
		} else {
			builder.moveToDocumentEnd();
			builder.insertBreak(5);
		}
	}

	private boolean hasNoSections(WordDocumentBuilder builder) {
		return (builder.getDocument().getSections().getCount() == 0);
	}

	protected void restartPageNumbering(Section section, int startNumber) {
		section.getPageSetup().setRestartPageNumbering(true);
		section.getPageSetup().setPageStartingNumber(startNumber);
	}

	protected void stopPageNumberRestart(Section section) {
		section.getPageSetup().setRestartPageNumbering(false);
	}

	public abstract void writeBody(WordDocumentBuilder builder);

	protected void writeTitle(WordDocumentBuilder builder, String text) {
		builder.applyHeaderStyle();
		builder.writeText(text);
	}

	protected void writeSubtitle(WordDocumentBuilder builder, String text) {
		builder.applyFooterStyle();
		builder.writeText(text);
	}

	protected void writeHtml(WordDocumentBuilder builder, String aText) {
		ParagraphFormat pf = builder.getParagraphFormat();
		pf.setSpaceAfterAuto(false);
		pf.setSpaceBeforeAuto(false);
		pf.setSpaceAfter(0);
		pf.setSpaceBefore(0);
		pf.setNoSpaceBetweenParagraphsOfSameStyle(true);
		builder.applyNormalStyle();
		String text = aText;
		text = MarkupText.removeReferenceIds(text);
		// Spacing is fixed before the div conversion so the leading space ends up inside the new
		// paragraph rather than before it.
		if (text.contains("<div align=")) {
			text = fixDivAlignSpacing(text);
		}
		if (text.contains("<div align=\"justify")) {
			text = convertDivAlign(text, "justify");
		}
		if (text.contains("<div align=\"center")) {
			text = convertDivAlign(text, "center");
		}
		if (text.contains("<div align=\"right")) {
			text = convertDivAlign(text, "right");
		}
		// Runs before paragraph wrapping so the &nbsp; entities keep indentation that HTML import
		// would otherwise collapse.
		text = escapeText(text);		// replace spaces at line starts with &nbsp;

		if (documentFormat != ExportFormat.TXT) {
		text = wrapLinesInParagraphs(text);					// wrap lines
			if (!ExportSettings.isLinkPicturesOutput()) text = replaceImgTags(text); 	// if not inserting pictures, disable <IMG> tags
		text = fixPictureSources(text);	
		} else {
			text = convertTextToHtml(text);
		}
		// Empty text after trimming is not inserted, so no empty paragraph is added.
		text = trimTrailingBlankLines(text);
		if (text.length() > 0) builder.insertHtml(text);
	}

	/**
	 * Moves a space from before an alignment div to just inside it. The loop repeats because each
	 * pass moves only one space per tag: "a  <div align=\"right\">" needs two passes.
	 */
	private String fixDivAlignSpacing(String text) {
		while (text.contains(" <div align=\"justify\">")) {text = text.replace(" <div align=\"justify\">", "<div align=\"justify\"> ");}
		while (text.contains(" <div align=\"right\">")) {text = text.replace(" <div align=\"right\">", "<div align=\"right\"> ");}
		while (text.contains(" <div align=\"center\">")) {text = text.replace(" <div align=\"center\">", "<div align=\"center\"> ");}
		return text;
	}

	public String convertDivAlign(String aText, String alignment) {
		String text = aText;
		int pStart;
		// Each pass rewrites the first remaining opening tag, then closes the first following
		// </div> with </p>.
		while ((pStart = text.toLowerCase().indexOf("<div align=\"" + alignment + "\">")) >= 0){
			// replace first instance of <div align=alignment> and remove following </div>
			text = text.substring(0, pStart) + "<p style=\"text-align:" + alignment + "\">" + text.substring(pStart + ("<div align=\"" + alignment + "\">").length());
			int pEnd = text.substring(pStart).toLowerCase().indexOf("</div>");
			// pEnd is relative to pStart, and 6 is the length of "</div>", so exactly that closing
			// tag is dropped.
			if (pEnd > 0) text = text.substring(0,pStart+pEnd) +  "</p>" + text.substring(pStart+pEnd+6);
		}
		return text;
	}

	private String convertTextToHtml(String aText) {
		// convert line breaks to HTML paragraphs and typographic characters to plain ones
		String text = aText.replace("\n", "<P/>\n");
		StringBuilder sb = new StringBuilder(text.length());
		for (int i=0;i<text.length();i++){
			char ch = text.charAt(i);
			switch (ch) {
				// A non-breaking space becomes a line break here, not a space.
				case '\u00a0':	// non-breaking space becomes a line break
					sb.append("\n");		
					break;	
				case '\u2013':	// en dash
				case '\u2014':	// em dash
					sb.append('-');
					break;
				case '\u2026':	// ellipsis
					sb.append("...");
					break;
				case '\u2019':	// right single quote
					sb.append('\'');
					break;
				case '\u201d':	// right double quote
				case '\u201c':	// left double quote
					sb.append('"');
					break;
				default:
					sb.append(ch);
			}
		}
		text = sb.toString();
		// Image tags are always disabled in this path, whatever the picture output setting.
		text = MarkupText.removeReferenceIds(text);
		text = replaceImgTags(text);
		return text;
	}

	private String wrapLinesInParagraphs(String aText) {
		// place each line between <P> and </P> tags
		// move line breaks that precede </P> after it first

		String text = aText;

		while (text.contains("\n</p>")) text = text.replace("\n</p>", "</p>\n");
		while (text.contains("\n</P>")) text = text.replace("\n</P>", "</P>\n");

		String[] lines = text.split("\\r?\\n");
		StringBuilder sb = new StringBuilder(16384);
		for (int i = 0;i<lines.length;i++) {
			boolean lastLine = (i+1) >= lines.length;
			if (lines[i].toUpperCase().endsWith("</P>") == false) {
				String snippet = lines[i];
				if (lines[i].trim().length() == 0) {
					// An empty <P></P> would be dropped on import, so blank lines get a line-break
					// placeholder to survive.
					snippet = "<code><br/></code>";	// keep blank lines as blank lines
				}
				sb.append("<P>");
				sb.append(snippet);
				sb.append("</P>");
			} else {
				sb.append(lines[i]);
			}
			// No line break follows the last line, so the line count is unchanged.
			if (!lastLine) sb.append("\n");	
		}
		return sb.toString();
	}

	private String replaceImgTags(String text) {
		String result = text;
		if (text.toLowerCase().contains("<img")) {
			result = result.replaceAll("<img", "<no_img");
			result = result.replaceAll("<IMG", "<NO_IMG");
		}
		return result;
	}

	protected void writeBold(WordDocumentBuilder builder,String text) {
		writeHtml(builder, "<B>" + text + "</B>");
	}

	protected void writeLine(WordDocumentBuilder builder, String text) {
		writeHtml(builder, text);
		builder.writeln();
	}

	protected void writeUnderline(WordDocumentBuilder builder, String text) {
		writeHtml(builder, "<U>" + text + "</U>");
	}

	protected void writeEmptyLine(WordDocumentBuilder builder) {
		builder.applyNormalStyle();
		builder.writeln();
	}

	protected void writeHeadingAbove(WordDocumentBuilder builder, String text) {
		builder.getCurrentParagraph().getParagraphFormat().setKeepWithNext(true);
		builder.applyHeading2Style();					// subheading name is above subheading text
		builder.writeln(changeCase(ExportSettings.getSubheadingCase(),text));
		builder.applyNormalStyle();
		// Write blank lines after heading:
		for (int i=0;i<ExportSettings.getLinesAfterSubheading();i++) {
			builder.getCurrentParagraph().getParagraphFormat().setKeepWithNext(true);
			builder.writeln();
		}
	}

	protected void writeHeadingBelow(WordDocumentBuilder builder, String text) {
		builder.getCurrentParagraph().getParagraphFormat().setKeepWithNext(true);
		builder.applyHeading1Style();
		builder.writeln(changeCase(ExportSettings.getHeadingCase(),text));
		builder.applyNormalStyle();
		// Write blank lines after heading:
		for (int i=0;i<ExportSettings.getLinesAfterHeading();i++) {
			builder.getCurrentParagraph().getParagraphFormat().setKeepWithNext(true);
			builder.writeln("");
		}
	}

	public String tidyHtml(String aText) {
		TextTidy tidyText = new TextTidyImpl();
		tidyText.setText(aText);
		tidyText.setTidyMarkup(true);
		tidyText.applySettings();
		// Set after applySettings so plain-text output never gets smart quotes, whatever the
		// settings say.
		if (documentFormat == ExportFormat.TXT) tidyText.setSmartQuotes(false);
		return tidyText.getText();
	}

	/**
	 * Add header and footer text, and optional page numbering, if required
	 * @param builder the document builder
	 * @param title the text for the header
	 * @param numberFormat the numbering format
	 */

	protected void addHeaderFooter(WordDocumentBuilder builder, String title, String numberFormat) {
		Args.checkArgument(builder, "Cannot add headers and footers to blank builder");
		Args.checkArgument(title, "Cannot add headers and footers with null title");

		// Headers and footers are written only for paginated formats; other formats skip them
		// silently.
		if (getDocumentFormat().isPaginated()) {
			HeaderFooterSection headerFooterBuilder = new HeaderFooterSection();
			headerFooterBuilder.setTitle(title);
			headerFooterBuilder.setPageNumberFormat(numberFormat);
			headerFooterBuilder.writeBody(builder);
		}
	}

	protected String changeCase(int caseIndex, String text) {
		// apply different case according to casing parameter
		String result;
		
		if (caseIndex == TextCase.LowerCase.getCode()) {
			result = text.toLowerCase();
		} else if (caseIndex == TextCase.UpperCase.getCode()) {
			result = text.toUpperCase();
		} else if (caseIndex == TextCase.TitleCase.getCode()) {
			result = TextUtils.titleCase(text);
		} else if (caseIndex == TextCase.Unchanged.getCode()) {
			result = text;
		} else {
			// Any case code other than the four known ones throws rather than passing text
			// through.
			throw new IllegalStateException("Text case value in registry is not valid");
		}
		return result;
	}

	public void resetBuilderState(WordDocumentBuilder builder) {
		// Apply builder's default text styles, page settings, etc
		builder.applyStyles();
		// Marks the first page as done, so applyFirstPageHeaders has no effect afterwards.
		setFirstPageDone(true);					// first page headers already applied
		builder.setPageSize();
		builder.setPageMargins();
	}

	public void insertImage(WordDocumentBuilder builder, String imageFileName)	{
		if (FileUtils.validFile(imageFileName) && (FileUtils.getFileSize(imageFileName) > 0)) {
			builder.insertPicture(imageFileName);
		} else if (FileUtils.getFileSize(imageFileName) == 0) {
			Messages.showError("File '" + imageFileName + "' is blank." );
		} else {
			Messages.showError("Cannot find image '" + imageFileName + "'");
		}
	}

	protected void addDocumentDates(ItemNode storyData, WordDocumentBuilder builder) {
		Document doc = builder.getDocument();
		Date date = new Date();
		doc.getCustomDocumentProperties().add("Date",true);
		doc.getCustomDocumentProperties().add("Date Creation", date);
	}

	public ExportFormat getDocumentFormat() {
		return documentFormat;
	}

	public void setDocumentFormat(ExportFormat documentFormat) {
		this.documentFormat = documentFormat;
	}

	protected boolean isFirstPageDone() {
		return firstPageDone;
	}

	public void setFirstPageDone(boolean state) {
		firstPageDone = state;
	}
	
	private String escapeText(String aText) {
		// replace spaces at the start of lines with &nbsp;
		boolean atLineStart = true;						// line start flag (to handle spaces at beginning of lines)
		// Sized for growth, since each leading space becomes six characters: "  ab" gives
		// "&nbsp;&nbsp;ab".
		StringBuilder sb = new StringBuilder(aText.length() * 2);
		boolean tagStart = false;
		for (int i=0;i<aText.length();i++) {
			char ch = aText.charAt(i);
			// Characters inside a tag are copied unchanged and do not clear the line-start flag,
			// so spaces after a leading tag are still escaped.
			if (tagStart) {									// ignore HTML markup commands 
				sb.append(ch);
				if (ch == '>') {
					tagStart = false;
				}
			}else if  (atLineStart && Character.isSpaceChar(ch)) {
				sb.append("&nbsp;");			
			} else if (isLineBreak(ch)) {
				atLineStart = true;
				sb.append(ch);
			}	else if (ch == '<') {				// treat < as start of HTML tag
				sb.append(ch);
				tagStart = true;
			} else {
				atLineStart = false;
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	private boolean isLineBreak(char ch) {
		boolean result = false;
		switch (ch) {
			case '\r':
			case '\n':
				result = true;
				break;
		}
		return result;
	}

	private String fixPictureSources(String aText) {
		// make paths to pictures absolute
		String text = aText;
		// Relative picture paths are made absolute against the project folder, and only then are
		// sizes added, since the files must be found.
		if (text.contains("\"pictures/")){
			text = text.replace("\"pictures/","\"" + SettingKey.getProjectFolderPath() + "pictures/");
			text = addImageSizes(text);		// add width/height attributes to image tags
		}
		return text;
	}

	private String addImageSizes(String aText){
		// add width/height values taken from the image files

		List<String> tags = findImgTags(aText);
		String text = aText;

		for (String tag:tags) {
			String imageName = extractSrc(tag);
			String newTag = tag;
			if (FileUtils.exists(imageName)) {
				int width = new ImageIcon(imageName).getIconWidth();
				int height = new ImageIcon(imageName).getIconHeight();
				// Only tags with an uppercase " ALT=" get sizes. Width goes in first, then height
				// before ALT, so " ALT=" becomes " width=120 height=80 ALT=".
				if (width > 0) newTag = newTag.replace(" ALT=", " width=" + width + " ALT=");	// NB: these assume uppercase 'ALT=' !!
				if (height > 0) newTag = newTag.replace(" ALT=", " height=" + height + " ALT=");	// NB: these assume uppercase 'ALT=' !!
				text = text.replace(tag, newTag);
			}
		}
		return text;
	}

	private List<String> findImgTags(String aText) {
		List<String> result = new ArrayList<>();
		boolean done = false;
		int start = 0;
		while (true) {
			start = aText.indexOf("<IMG ", start);	// NB: assumes uppercase !!
			if (start < 0) break;
			int end = aText.indexOf(">",start);
			if (end > start) {
				String tag = aText.substring(start,end+1);
				result.add(tag);
				// Searching resumes from the end of this tag, so each tag is collected once and in
				// order.
				start = end;	
			} else {
				break;
			}
		}
		return result;
	}

	private String extractSrc(String tag) {
		String result = "";
		int start = tag.toLowerCase().indexOf("src=");
		if (start > 0) {
			int end = tag.indexOf("\"",start+10);
			if (end > start)	result = tag.substring(start+5,end);
		}
		return result;
	}
	
	public String trimTrailingBlankLines(String aText) {
		StringBuilder sb = new StringBuilder(aText.length());
		int lastNonBlank = 0;
		String[] lines = aText.split("\\r?\\n");
		
		// If every line is blank, the loop stops at 0 and the first line is kept.
		for (int i=lines.length-1;i>=0;i--) {		// find last non-empty line
			lastNonBlank = i;
			if (!isBlankLine(lines[i])) break;
		}
		
		// Lines ["a","",""] keep only "a", which is still followed by one line break because it is
		// not the last line of the input.
		for (int i = 0;i<=lastNonBlank;i++) {		// append all but trailing blank lines
			boolean lastLine = (i+1) >= lines.length;
			sb.append(lines[i]);
			if (! lastLine) sb.append("\n");
		}
		return sb.toString();
	}

	// assume that aLine has no line breaks
	protected boolean isBlankLine(String aLine) {
		boolean result = true;
		if (aLine.trim().length() == 0) return true;
		// A line holding an image counts as content even though it has no text.
		if (aLine.toLowerCase().contains("<img")) return false;
		String line = MarkupText.stripHtmlTags(aLine);
		// Non-breaking space entities, as produced by escapeText, count as blank.
		line = line.replace("&nbsp;", "");
		line = line.replaceAll("\\s+", "");		// strip whitespace
		if (line.trim().length() > 0) result = false;
		return result;
	}

}
