package app.model.summary;

import app.model.DeletableItem;

/**
 * Event of the note editor (each item editor has its own event classes, so one editor's add or
 * delete does not reach the others). Published by an item editor to delete the item at an index.
 * Unless forced, an edited item is only deleted after the editor's own checks.
 */
public class DeletableEntry implements DeletableItem {
	private final int index;
	private final boolean forceDelete;

	/**
	 * A plain delete leaves an edited item to the editor's own checks.
	 */
	public DeletableEntry(int index) {
		this(index, false);
	}

	/**
	 * forceDelete true deletes the item even when it has been edited.
	 */
	public DeletableEntry(int index, boolean forceDelete) {
		this.index = index;
		this.forceDelete = forceDelete;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public boolean isForceDelete() {
		return forceDelete;
	}
}
