package app.model;

/**
 * An item event that carries a new title for the list item at an index.
 */
public interface ItemHeader {

	/**
	 * A boxed Integer, so compare its values with equals, not ==.
	 */
	Integer getIndex();

	String getTitle();
}
