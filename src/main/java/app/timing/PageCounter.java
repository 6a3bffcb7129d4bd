package app.timing;

/**
 * Interface for classes that count pages from a words-per-page setting.
 *
 */
public interface PageCounter {
	/**
	 * Get the page count.
	 * 
	 * @return the number of pages
	 */
	long getPageCount();
	/**
	 * Set the number of words per page.
	 * 
	 * @param words the number of words per page
	 */
	void setWordsPerPage(long words);
}
