package app.model.deletable;

import app.model.DescribedItem;

/**
 * Event of the location editor (each item editor has its own event classes, so one editor's add
 * or delete does not reach the others). Published by an item editor to add a new item at an
 * index; the new item gets the title and description carried here (empty unless given).
 */
public class Item implements DescribedItem {
	private final int index;
	private final String title;
	private final String description;

	/**
	 * Adds an item at the index with an empty title and an empty description.
	 */
	public Item(int index) {
		this(index, "", "");
	}

	/**
	 * Title and description are kept as given; a null is not replaced by an empty string.
	 */
	public Item(int index, String title, String description) {
		this.index = index;
		this.title = title;
		this.description = description;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
