/*
 * Declares spell-engine operations: misspelling tests, suggestions, corrections, adding and
 * ignoring words, sessions, readiness, reload and close.
 */
package app;

import com.wintertree.ssce.PropSpellingSession;

import java.util.List;

/**
 * Spelling engine.
 */
public interface SpellEngine  {
	
	PropSpellingSession createSession();

	void addWord(String aWord);

	String getCorrectedWord(String aCurrentWord);

	boolean isMisspelled(String aWord);

	List<String> getSuggestions(String aWord);

	boolean isReady();

	void reload();

	void close();

	void ignoreWord(String aWord);

}
