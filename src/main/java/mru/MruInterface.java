package mru;

import java.util.List;

/**
 * A most-recently-used list kept in the settings: the newest entry first.
 */
public interface MruInterface {

	/** Puts the entry first, removing an equal entry further down. */
	void addEntry(String entry);

	/** Removes every entry equal to this one. */
	void removeMatching(String entry);

	boolean containsEntry(String entry);

	/** Reads the stored list, adds the entry and stores the list again. */
	void addAndSave(String entry);

	/** Blanks the stored list and empties this one. */
	void clearStorage();

	/** Blanks the stored list and empties this one (same as clearStorage). */
	default void clear() {
		// This also blanks the stored list; clearAll empties only the list held here.
		clearStorage();
	}

	/** Empties this list; the stored list is unchanged. */
	void clearAll();

	/** Stores the list. */
	void putIntoStorage();

	/**
	 * Removes by position; the String overload removes by value.
	 */
	void removeEntry(int index);

	void removeEntry(String entry);

	/** @return the number of entries that are not blank */
	int countNonBlank();

	List<String> getEntries();

	Object getEntry(int index);

	/** Replaces this list by the stored one. */
	void getFromStorage();

	void setMaxEntries(int max);
}
