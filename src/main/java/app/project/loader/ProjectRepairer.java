package app.project.loader;

import file.FileUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import message.Messages;

import org.w3c.dom.Element;

import xmlload.XmlDocumentLoader;
import xmlload.XmlRootSource;

/**
 * Use this class to repair a WNW file that holds invalid XML entities that are supposed to be control characters
 * XML doesn't allow control characters so they must be removed / replaced.
 * 
 */
public class ProjectRepairer {
	private String fileName = null;
	
	
	public ProjectRepairer() {
		int x = 0;
	}


	public String readContents() {
		
		checkFileExists( fileName);
		String contents = "";
		try {
			contents = FileUtils.getText( fileName);
			contents = repairEntities( contents);
		} catch (IOException ex) {
			Messages.showError("Failed to get contents of file '" + fileName + "' " + ex);
		}
		return contents;
	}


	/**
	 * Control-character entities are stripped first. After that each remaining "&" is checked:
	 * numeric entities for 1 to 31, bad numeric entities and unknown named references are each
	 * replaced with a space.
	 */
	public String repairEntities( String contents) {
		StringBuffer text = new StringBuffer( contents);
				
		text = removeInvalidControlCharacters( text.toString());
		Matcher m = Pattern.compile("&").matcher( text);
		while (m.find()){
			//found entity
			String section = text.substring( m.start());
			int hashNumber = parseEntityNumber( section);
			
			
			if (hashNumber > 0 && hashNumber < 32){
				// Only the "&" itself is replaced, so the length stays the same and the matcher
				// positions stay valid. For example, "&#9;" becomes " #9;".
				text.replace(m.start(), m.end(), " "); //replace invalid hex entity number control character with space				
			}
			else if (hashNumber == 0 && section.startsWith("&#")){
				text.replace(m.start(), m.end(), " "); //replace invalid hex entity number with space
			}
			else if (section.startsWith("&lt;")
					|| section.startsWith("&gt;")
					|| section.startsWith("&apos;")
					|| section.startsWith("&amp;")
					|| section.startsWith("&#")
					|| section.startsWith("&quot;")){
				//do nothing - valid XML entity
			}
			else{
				text.replace(m.start(), m.end(), " "); //replace invalid ampersand
			}
		}
		return text.toString();
	}

	/**
	 * Parses the decimal number after "&#", up to ";" or the end of the text. It returns 0 when
	 * there is no "&#" prefix or the number cannot be parsed.
	 */
	private int parseEntityNumber( String text) {
		/*&lt; // shows as <
		&gt; // shows as >
		&apos; // shows as '
		&amp; // shows as &
		&quot; // shows as "*/
		int result = 0;
		try{
			if (text.startsWith("&#")){		
				int pos = text.indexOf( ';');
				String temp = text;
				if (pos >= 0)
					temp = text.substring(0, pos);			
				result = Integer.parseInt( temp.substring(2));			
			}
		}catch( NumberFormatException nfe){
			result = 0;
		}		
		return result;
	}


	public void setFileName( String name) {
		this.fileName = name;
		
	}


	public Element parse() {
		String contents = readContents();
		StringReader reader = new StringReader( contents);
		XmlRootSource scanner = new XmlDocumentLoader( reader);
		return scanner.getRootElement();
	}

	private void checkFileExists( String fileName) throws IllegalArgumentException{
		if (FileUtils.exists(fileName) == false){
			throw new IllegalArgumentException("Cannot repair file '" + fileName + "'\nIt does not exist.");
		}
	}

	/**
	 * These are pattern removals. They take out the whole entity with its ";", but only when no
	 * further digit follows the prefix, so a longer valid entity stays as it is.
	 */
	private StringBuffer removeInvalidControlCharacters( String s) {
		String result = s;
		result = result.replaceAll("&#01(?![0-9]);?", "");		
		result = result.replaceAll("&#02(?![0-9]);?", "");		
		result = result.replaceAll("&#03(?![0-9]);?", "");
		result = result.replaceAll("&#04(?![0-9]);?", "");
		result = result.replaceAll("&#05(?![0-9]);?", "");		
		result = result.replaceAll("&#06(?![0-9]);?", "");
		result = result.replaceAll("&#07(?![0-9]);?", "");
		result = result.replaceAll("&#08(?![0-9]);?", "");		
		result = result.replaceAll("&#0B(?![0-9]);?", "");		
		result = result.replaceAll("&#0C(?![0-9]);?", "");
		result = result.replaceAll("&#0E(?![0-9]);?", "");
		result = result.replaceAll("&#0F(?![0-9]);?", "");		
		result = result.replaceAll("&#10(?![0-9]);?", "");
		result = result.replaceAll("&#11(?![0-9]);?", "");
		result = result.replaceAll("&#12(?![0-9]);?", "");
		result = result.replaceAll("&#13(?![0-9]);?", "");
		
		result = result.replaceAll("&#14(?![0-9]);?", "");
		result = result.replaceAll("&#15(?![0-9]);?", "");
		result = result.replaceAll("&#16(?![0-9]);?", "");
		result = result.replaceAll("&#17(?![0-9]);?", "");
		
		result = result.replaceAll("&#18(?![0-9]);?", "");
		result = result.replaceAll("&#19(?![0-9]);?", "");
		result = result.replaceAll("&#1A(?![0-9]);?", "");
		result = result.replaceAll("&#1B(?![0-9]);?", "");
		
		result = result.replaceAll("&#1C(?![0-9]);?", "");
		result = result.replaceAll("&#1D(?![0-9]);?", "");
		result = result.replaceAll("&#1E(?![0-9]);?", "");
		result = result.replaceAll("&#1F(?![0-9]);?", "");

	return new StringBuffer( result);
	}

}
