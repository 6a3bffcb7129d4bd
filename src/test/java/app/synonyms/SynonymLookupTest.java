package app.synonyms;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import wordnet.ui.WordLookup;

/**
 * Job 103: the thesaurus lists synonyms and antonyms from the WordNet files in thesaurus/.
 */
class SynonymLookupTest {

	@Test
	void findsSynonymsAndAntonyms() {
		List<String> synonyms = new SynonymLookup().findSynonyms("stranger");
		assertTrue(synonyms.contains("intruder"), synonyms.toString());
		List<String> antonyms = new WordLookup().lookup("stranger");
		assertTrue(antonyms.contains("friend"), antonyms.toString());
		// a plural finds the synonyms of its stem
		assertTrue(new SynonymLookup().findSynonyms("strangers").contains("intruder"));
	}
}
