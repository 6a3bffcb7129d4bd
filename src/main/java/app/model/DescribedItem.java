package app.model;

/**
 * An item event that carries the index, title and description of a list item.
 */
public interface DescribedItem {

	/**
	 * Index of the list item that the title and description belong to.
	 */
	int getIndex();

	String getTitle();

	String getDescription();
}
