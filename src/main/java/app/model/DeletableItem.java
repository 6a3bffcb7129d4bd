package app.model;

/**
 * An item event that asks for the list item at an index to be deleted.
 */
public interface DeletableItem {

	/**
	 * An index in the item list of the editor that published the event.
	 */
	int getIndex();

	/**
	 * @return true to delete the item even when it has been edited
	 */
	boolean isForceDelete();
}
