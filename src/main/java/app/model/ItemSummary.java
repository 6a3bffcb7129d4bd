package app.model;

/**
 * An item event that carries a new description for the list item at an index.
 */
public interface ItemSummary {

	/**
	 * A boxed Integer, so compare its values with equals, not ==.
	 */
	Integer getIndex();

	String getDescription();
}
