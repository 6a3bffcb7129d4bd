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
		Element result = scanner.getRootElement();
		return result;
	}

	private void checkFileExists( String fileName) throws IllegalArgumentException{
		if (FileUtils.exists(fileName) == false){
			throw new IllegalArgumentException("Cannot repair file '" + fileName + "'\nIt does not exist.");
		}
	}

	/**
	 * These are plain substring removals. They only take out the prefix, so any digits or ";"
	 * after it stay in the text.
	 */
	private StringBuffer removeInvalidControlCharacters( String s) {
		String result = s;
		result = result.replace("&#01", "");		
		result = result.replace("&#02", "");		
		result = result.replace("&#03", "");
		result = result.replace("&#04", "");
		result = result.replace("&#05", "");		
		result = result.replace("&#06", "");
		result = result.replace("&#07", "");
		result = result.replace("&#08", "");		
		result = result.replace("&#0B", "");		
		result = result.replace("&#0C", "");
		result = result.replace("&#0E", "");
		result = result.replace("&#0F", "");		
		result = result.replace("&#10", "");
		result = result.replace("&#11", "");
		result = result.replace("&#12", "");
		result = result.replace("&#13", "");
		
		result = result.replace("&#14", "");
		result = result.replace("&#15", "");
		result = result.replace("&#16", "");
		result = result.replace("&#17", "");
		
		result = result.replace("&#18", "");
		result = result.replace("&#19", "");
		result = result.replace("&#1A", "");
		result = result.replace("&#1B", "");
		
		result = result.replace("&#1C", "");
		result = result.replace("&#1D", "");
		result = result.replace("&#1E", "");
		result = result.replace("&#1F", "");

	return new StringBuffer( result);
	}

}
