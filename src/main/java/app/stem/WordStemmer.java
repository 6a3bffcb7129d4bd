package app.stem;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Stem a word by replacing the ending with a suffix to look for variants of a word
 *
 */
public class WordStemmer {
	private String targetWord = "";
	private Element element;
	
	/**
	 * Stem a word by replacing the ending with a suffix. Used to find variants of the base word.
	 * @param word The word to stem
	 * @return List of possible variants
	 */
	public List<String> stem(String word){
		// Every ending that matches adds a variant, so one word can yield several. For example
		// "getting" gives "get" (tting) and "gett" (ing), in table order.
		List<String> variants = new ArrayList<>();
		final String [][] suffix_variations = {{"s", ""},
				{"'s", ""},{"d", ""},{"ed", ""}, {"er", ""}, {"tter", "t"}, 
				{"tted", "t"},{"tting", "t"},{"hes", "h"},{"est", ""}, {"gest", ""},{"test", ""},
				{"ating", "ate"},{"ing", ""}, {"ly", ""}		
		};
		for (String [] strings : suffix_variations) {
			String ending = strings[0];
			if (word.endsWith(ending)){
				// Replaces only the matched ending. For example "batter" with {"tter","t"} gives
				// "bat".
				String stemmed = word.substring(0, word.length() - ending.length()) + strings[1];
				variants.add(stemmed);
			}
		}
		return variants;
	}
	
	public String getTargetWord() {
		return targetWord;
	}

	public void setTargetWord(String targetWord) {
		this.targetWord = targetWord;
	}

	public void setElement(Element element) {
		this.element = element;
	}

}
