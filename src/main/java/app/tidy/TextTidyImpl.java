package app.tidy;

import java.util.List;

import logging.Logger;

import text.ISmartQuotes;
import text.SmartQuotes;
import text.TextUtils;

import utils.Args;
import utils.PlatformUtils;

import app.settings3.SettingKey;

import app.text.MarkupText;

/**
 * Fix text. Allow user to only fix certain types of text. 
 *
 */
public class TextTidyImpl implements TextTidy {
	private String text; // Text to tidy
	private boolean removeExtraSpaces = false;
	private boolean smartQuotes = false;
	private boolean convertEnDashes = false;
	private boolean convertEmDashes = false;
	private boolean convertEllipses = false;
	private boolean tidyMarkup = false;
	private boolean changeParagraphLines = false;  // change paragraph spacing
	private boolean changeParagraphIndents = false; // change paragraph indents
	private boolean indentFirstParagraph = false;
	private int indentSpaces = 0;
	private int linesBetweenParagraphs = 1;
	
	public TextTidyImpl(){
	}
	
	@Override
	public void setText(String text){
		// Null is rejected here, so getText can rely on text only being null before the first
		// setText.
		Args.checkForNull(text, "Cannot set text to null");

		this.text = text;
		
		// move newlines in front of closing tags to after the tags
		this.text = fixClosingTagNewlines(this.text);
	}
	
	/**
	 * Move a newline that comes right before a closing formatting tag
	 * or </div> to right after that tag.
	 * @param input String possibly containing a newline before closing tag
	 * @return String with those newlines placed after the closing tags
	 */
	private String fixClosingTagNewlines(String input){
		String result = input;
		// Cheap pre-check. Only the listed tags, in upper and lower case, are moved. Other closing
		// tags keep their newline.
		if (result.contains("\n</")){
			result = result.replace("\n</div>", "</div>\n"); 
			result = result.replace("\n</U>", "</U>\n"); 
			result = result.replace("\n</B>", "</B>\n"); 
			result = result.replace("\n</I>", "</I>\n"); 
			result = result.replace("\n</P>", "</P>\n"); 
			result = result.replace("\n</u>", "</u>\n"); 
			result = result.replace("\n</b>", "</b>\n"); 
			result = result.replace("\n</i>", "</i>\n"); 
			result = result.replace("\n</p>", "</p>\n"); 
		}
		return result;
	}
	
	@Override
	public String getText(){
		// Tidying runs on every call, so getText should be called once and the result kept.
		if (text == null){
			throw new IllegalStateException("TextTidyImpl Call setText() before getting text.");
		}
		return tidy();
	}
	
	/**
	 * Get the text and tidy it based on user choices
	 * @return String of the tidied text
	 */
	private String tidy(){
		// change nbsp to regular space
		String result = text.replace((char)160, ' ');  // nbsp is U+00A0		
		
		// Order matters. Markup cleanup runs before space removal, and paragraph spacing runs
		// before indents. The split-based steps rejoin lines with a single "\n".
		if (tidyMarkup){
			result = applyMarkupCleanup(result);
		}
		if (removeExtraSpaces){
			result = removeExtraSpacesIn(result);
		}
		
		
		if (smartQuotes){
			result = convertSmartQuotes(result);
		}
		if (convertEmDashes){
			result = convertEmDashesIn(result);
		}
		if (convertEnDashes){
			result = convertEnDashesIn(result);
		}
		if (convertEllipses){
			result = convertEllipsesIn(result);
		}
		if (changeParagraphLines){ 
			result = normalizeParagraphSpacing(result);
		}
		if (changeParagraphIndents){ 
			result = formatParagraphs(result);
		}
		// change any remaining nbsp to a regular space
		return result.replace((char)160, ' ');  // nbsp is U+00A0		
	}

	private String applyMarkupCleanup(String input){
		return MarkupText.sanitizeText(input);
	}
	
	private String removeExtraSpacesIn(String input){
		// &nbsp; entities become real spaces here so they collapse like other spaces.
		String result = input.replace("&nbsp;", " ");
		StringBuilder sb = new StringBuilder(result.length()); // ignore extra spaces
		char ch;
		boolean lineStart = true;
		boolean inTag = false; // skip markup
		
		for (int i=0; i < result.length(); i++){
			ch = result.charAt(i);
			// '<' and '>' are checked before and after the append, so the tag characters
			// themselves are copied. Text inside tags is never collapsed.
			if (ch == '<'){
				inTag=true;
			}
			
			if (inTag){
				sb.append(ch);
			}else{ // not in tag. Check for extra spaces
				if (!Character.isSpaceChar(ch)){ 
					sb.append(ch);
				}else{ // at a space 
					// don't collapse leading whitespace into a single space
					if (lineStart){
						sb.append(ch);
					}else{ //not at line start. Only allow single spaces
						// keep a space at the very end of the text
						if (i + 1 == result.length()){
							sb.append(ch);
						}else{
							char nextChar = result.charAt(i + 1);
							// In a run of spaces, only the last one is kept. For example "a   b"
							// becomes "a b".
							if (!Character.isSpaceChar(nextChar)){
								sb.append(ch);
							}	
						}
					}	
				}
			}// end checking for spaces
			
			if (ch == '\n' || ch == '\r'){
				lineStart = true;
			}else if (!Character.isSpaceChar(ch) && !inTag){
				lineStart = false;
			}
			// finish tag anywhere to allow for 2 tags on a line
			//check for < above and for > here
			if (ch == '>'){
				inTag = false;
			}
		} // END looping through each character
		
		return sb.toString();
	}
	
	public void setRemoveExtraSpaces(boolean removeExtraSpaces){
		this.removeExtraSpaces = removeExtraSpaces;
	}
	
	@Override
	public void setSmartQuotes(boolean smartQuotes){
		this.smartQuotes = smartQuotes;
	}

	private String convertSmartQuotes(String input){
		// The capacity of double the input length is only a sizing guess.
		StringBuilder result = new StringBuilder(input.length() * 2);
		List<String> paragraphs = PlatformUtils.splitLines(input);
		ISmartQuotes smartQuotes = new SmartQuotes();

		for (int i=0; i< paragraphs.size(); i++){
			String paragraph = paragraphs.get(i);
			paragraph = smartQuotes.convert(paragraph);
			result.append(paragraph);
			
			// Each split-based step rejoins with "\n". Line endings such as "\r\n" become "\n",
			// and any trailing newline depends on splitLines.
			if (i + 1 < paragraphs.size()){
				result.append("\n"); // only one newline between paragraphs
			}
		}
		return result.toString();
	}
	
	public void setConvertEnDashes(boolean convertEnDashes){
		this.convertEnDashes = convertEnDashes;
	}

	public void setConvertEmDashes(boolean convertEmDashes){
		this.convertEmDashes = convertEmDashes;
	}

	
	private String convertEnDashesIn(String input){
		StringBuilder result = new StringBuilder(input.length() * 2);
		List<String> paragraphs = PlatformUtils.splitLines(input);
		for (int i=0; i< paragraphs.size(); i++){
			String paragraph = paragraphs.get(i);
			paragraph = TextUtils.convertTwoDashesToEnDash(paragraph);
			result.append(paragraph);

			if (i + 1 < paragraphs.size()){
				result.append("\n"); // only one newline between paragraphs
			}

		}
		return result.toString();
	}

	private String convertEmDashesIn(String input){
		StringBuilder result = new StringBuilder(input.length() * 2);
		List<String> paragraphs = PlatformUtils.splitLines(input);
		for (int i=0; i< paragraphs.size(); i++){
			String paragraph = paragraphs.get(i);
			paragraph = TextUtils.convertThreeDashesToEmDash(paragraph);
			result.append(paragraph);

			if (i + 1 < paragraphs.size()){
				result.append("\n"); // only one newline between paragraphs
			}

		}
		return result.toString();
	}

	
	private String convertEllipsesIn(String input){
		StringBuilder result = new StringBuilder(input.length() * 2);
		List<String> paragraphs = PlatformUtils.splitLines(input); // split each paragraph
		for (int i=0; i < paragraphs.size(); i++){
			String paragraph = paragraphs.get(i);
			result.append(TextUtils.convertEllipsis(paragraph));
			if (i + 1 < paragraphs.size()){
				result.append("\n"); // only one newline between paragraphs
			}
		}
		return result.toString();
	}

	public void setConvertEllipses(boolean convertEllipses){
		this.convertEllipses = convertEllipses;
	}
	
	@Override
	public void applySettings(){
		this.setRemoveExtraSpaces(SettingKey.TIDY_TEXT_REMOVE_EXTRA_SPACES.getBoolean());
		this.setSmartQuotes(SettingKey.TIDY_TEXT_SMART_QUOTES.getBoolean());
		this.setConvertEllipses(SettingKey.TIDY_TEXT_CONVERT_ELLIPSES.getBoolean());
		this.setConvertEnDashes(SettingKey.TIDY_TEXT_CONVERT_HYPHENS_TO_N_DASH.getBoolean());
		this.setConvertEmDashes(SettingKey.TIDY_TEXT_CONVERT_HYPHENS_TO_M_DASH.getBoolean());
		this.setChangeParagraphLines(SettingKey.TIDY_TEXT_CHANGE_PARAGRAPH_LINES.getBoolean());
		// A negative setting is logged and replaced with 1, because setLinesBetweenParagraphs
		// throws on negatives.
		int lines = SettingKey.TIDY_TEXT_PARAGRAPH_LINES.getInt();
		if (lines < 0){
			Logger.logMessage("Error. Registry value for lines between paragraphs is " + lines);
			lines = 1;
		}
		this.setLinesBetweenParagraphs(lines);
		this.setChangeParagraphIndents(SettingKey.TIDY_TEXT_CHANGE_PARAGRAPH_INDENTS.getBoolean());
		int spaces = SettingKey.TIDY_TEXT_INDENT_PARAGRAPH_SPACES.getInt();
		// A negative indent setting is quietly clamped to 0 to satisfy setIndentSpaces.
		if (spaces < 0){
			spaces = 0;
		}
		this.setIndentSpaces(spaces);
		
		this.setIndentFirstParagraph(SettingKey.TIDY_TEXT_INDENT_FIRST_PARAGRAPH.getBoolean());		
	}

	@Override
	public void setTidyMarkup(boolean tidyMarkup) {
		this.tidyMarkup = tidyMarkup;
	}
	
	public void setChangeParagraphLines(boolean changeParagraphLines){
		this.changeParagraphLines = changeParagraphLines;
	}
	
	public void setLinesBetweenParagraphs(int lines){
		if (lines < 0){
			throw new IllegalArgumentException("Lines between paragraphs must be at least 0. Not " + lines);
		}
		this.linesBetweenParagraphs = lines;
	}
	
	/**
	 * Drop empty paragraphs and put linesBetweenParagraphs blank lines after each paragraph
	 * @param input Original text
	 * @return String with the set number of blank lines between paragraphs
	 */
	public String normalizeParagraphSpacing(String input){
		// The </div> newline is moved first so that a closing div does not become its own
		// paragraph.
		String text = normalizeDivNewlines(input);
		List<String> paragraphs = PlatformUtils.splitLines(text);
		
		StringBuilder result = new StringBuilder(2 * text.length());
		for (int i=0; i < paragraphs.size(); i++){
			String paragraph = paragraphs.get(i);
			if (!isEmptyParagraph(paragraph)){
				result.append(paragraph);
				// This check is always true, so blank lines follow the last paragraph too. For
				// example, with 1 line, "a\n\nb" becomes "a\n\nb\n\n".
				if (i < paragraphs.size()){
					for (int j=0; j < linesBetweenParagraphs + 1; j++){
						result.append("\n");
					}
				}
			}
		}
		return result.toString();
	}

	/**
	 * Is the paragraph empty? Even if it has HTML formatting tags
	 * @param paragraph String with text
	 * @return true if no text remains once tags and nbsp's are removed
	 */
	private boolean isEmptyParagraph(String paragraph){
		boolean result = false;
		String text = paragraph;
		
		// A line containing an image counts as content even when it has no text.
		if (text.toLowerCase().contains("<img")){
			// image on line is formatting
			result = false;
		}else{
			// empty paragraph with nbsp is not actual text
			text = MarkupText.stripHtmlTags(text);
			// An nbsp-only or tag-only line counts as empty.
			text = normalizeSpaces(text).trim();
			if (text.isEmpty()){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Move a newline in front of a </div> tag to after the tag
	 * @param input potential text
	 * @return String with the newline after the </div> tag
	 */
	private String normalizeDivNewlines(String input){
		return input.replace("\n</div>", "</div>\n");
	}

	public void setChangeParagraphIndents(boolean changeParagraphIndents){
		this.changeParagraphIndents = changeParagraphIndents;
	}
	
	/**
	 * Add indents to paragraphs and strip leading whitespace
	 * @param input - Original text being modified
	 * @return Paragraphs with indents and no leading whitespace
	 */
	public String formatParagraphs(String input){
		// Replaced per paragraph below. Tags still pass through trimmed.
		String text = input.replace("&nbsp;", " ");
		
		List<String> paragraphs = PlatformUtils.splitLines(text);
		StringBuilder result = new StringBuilder(2 * input.length());
		boolean firstParagraph = true;
		for (int i=0; i< paragraphs.size(); i++){
			// Blank paragraphs are kept but never indented, and they do not count as the first
			// paragraph.
			text = paragraphs.get(i).trim();
			// normalize nbsp's and other odd spaces
			text = normalizeSpaces(text);

			// remove leading whitespace outside of tags
			text = stripLeadingWhitespace(text);
			if (hasText(text)){ // only paragraphs with text are indented and count as first
				// The first paragraph with text is indented only if indentFirstParagraph is set.
				if ((!firstParagraph && changeParagraphIndents) ||
					(firstParagraph && changeParagraphIndents && indentFirstParagraph)){
					text = addIndent(text);
				}
				firstParagraph = false; 
			}
			// do not put newline after last paragraph
			result.append(text);
			if (i + 1 < paragraphs.size()){
				result.append("\n"); 
			}
		}
		return result.toString();
	}
	
	/**
	 * Remove any leading whitespace outside of HTML tags 
	 * @param input - Text possibly containing leading whitespace
	 * @return String with leading whitespace removed
	 */
	public String stripLeadingWhitespace(String input){
		StringBuilder sb = new StringBuilder(input.length());
		// The whole &nbsp; entity is removed before the scan, including ones after the text.
		String text = input.trim();
		// space can be & nbsp;
		text = text.replace("&nbsp;", "");

		boolean inTag = false;
		for (int i=0; i < text.length(); i++){
			char ch = text.charAt(i);
			if (ch == '<'){
				inTag = true;
			}
			if (!inTag){ // at text. 
				// Tags before the text are kept. The first non-space outside a tag ends the scan,
				// and the rest is copied unchanged.
				if (!Character.isSpaceChar(ch)){
					// not at space. Append whatever is left
					sb.append(text.substring(i));
					break; // accumulate rest of text outside of loop
				}
			}else{ // in HTML tag
				// keep every character of the tag
				sb.append(ch);
			}
			
			if (ch == '>'){
				inTag = false; // finished tag and back to text
			}
		}
		return sb.toString();
	}
	
	private String addIndent(String paragraphText){
		String prefix = getIndentPrefix();
		// Paragraphs starting with <U> are left unindented.
		if (!startsWithUnderlineTag(paragraphText)){
			// trim to remove any whitespace before the text
			paragraphText = prefix + paragraphText.trim();
		}

		return paragraphText;
	}
	
	private String getIndentPrefix(){
		StringBuilder prefix = new StringBuilder();
		// For example, indentSpaces 4 gives "    ".
		for (int i=0; i < indentSpaces; i++){
			prefix.append(" ");
		}
		return prefix.toString();
	}
	
	private boolean startsWithUnderlineTag(String text){
		boolean result = false;
		if (text.length() > 0){
			if (text.trim().toUpperCase().startsWith("<U>")) {
				result = true;
			}
		}
		return result;
	}

	public void setIndentSpaces(int spaces){
		// Zero is allowed, which means no indent.
		Args.checkInRange(spaces, 0, Integer.MAX_VALUE, "Indent values of " + spaces
			+ " not allowed. Valid Range = 0 to " + Integer.MAX_VALUE);
		this.indentSpaces = spaces;
	}
	
	public void setIndentFirstParagraph(boolean indentFirstParagraph){
		this.indentFirstParagraph = indentFirstParagraph;
	}
	
	/**
	 * Replace non-breaking spaces (U+00A0) with normal spaces
	 * @param input - String possibly with non-breaking spaces
	 * @return - String with with normalized spaces. Leading + trailing trimmed.
	 */
	private String normalizeSpaces(String input){
		StringBuilder result = new StringBuilder(input.length());
		char ch;
		for (int i=0; i < input.length(); i++){
			ch = input.charAt(i);
			if (ch == 0x00A0){
				result.append(' ');
			}else{
				result.append(ch);
			}
		}
	
		// The result is also trimmed, not just nbsp-replaced.
		return result.toString().trim();
	}
	
	/**
	 * Is there actual text in the input? Not just tags and formatting
	 * @param input String which may contain text
	 * @return true if text is present
	 */
	private boolean hasText(String input){
		// Uses stripFormattingTags. isEmptyParagraph uses stripHtmlTags instead, so the two checks
		// can disagree.
		String text = MarkupText.stripFormattingTags(input);
		text = normalizeSpaces(text).trim();
		return !text.isEmpty();
	}
}
