package app.model.deletable;

import app.model.ItemHeader;

/**
 * Event of the location editor (each item editor has its own event classes, so one editor's add
 * or delete does not reach the others). Sets the title of the item at an index in the item
 * editors that subscribe to it.
 */
public class HeaderEntry implements ItemHeader {
	private final Integer index;
	private final String title;

	/**
	 * The int index is boxed when stored, so getIndex never returns null.
	 */
	public HeaderEntry(int index, String title) {
		this.index = index;
		// The title is kept as given, null included.
		this.title = title;
	}

	@Override
	public Integer getIndex() {
		return index;
	}

	@Override
	public String getTitle() {
		return title;
	}
}
