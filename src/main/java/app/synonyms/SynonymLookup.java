package app.synonyms;

import app.stem.WordStemmer;
import app2.Dictionary;

import java.util.List;

public class SynonymLookup extends WordStemmer {
	/**
	 * Look up synonyms. If the word has none, try its stemmed variants.
	 * @param word Target word to find synonyms for
	 * @return List of synonyms
	 */
	public List<String> findSynonyms(String word){
		String[] dictionary_symbols = {"@", "\\", "&"};
		// dictionary word type codes
		int[] word_types = {0, 1, 2, 3};
		setTargetWord(word);
		List<String> result = Dictionary.lookup(word, word_types, dictionary_symbols);
		List<String> alternatives = stem(word);
		for (String alternative : alternatives){
			if (result.isEmpty()){
				result = Dictionary.lookup(alternative, word_types, dictionary_symbols);
				if (!result.isEmpty()){
					// The target word is changed only when a variant actually produced synonyms.
					setTargetWord(alternative);
				}
			}
		}
		return result;
	}
}
