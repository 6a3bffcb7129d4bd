package app.events;

import java.awt.Cursor;

/**
 * Published by the drop handler with the cursor to show while a node is dragged over the tree.
 */
public class CursorHolder {
	/**
	 * Fixed at construction; publish a new holder to change the drag cursor.
	 */
	private final Cursor cursor;

	public CursorHolder(Cursor cursor) {
		this.cursor = cursor;
	}

	public Cursor getCursor() {
		return cursor;
	}
}
