package app.model.summary;

import app.model.ItemSummary;

/**
 * Event of the note editor (each item editor has its own event classes, so one editor's add or
 * delete does not reach the others). Sets the description of the item at an index in the item
 * editors that subscribe to it.
 */
public class SummaryEntry implements ItemSummary {
	private final Integer index;
	private final String description;

	/**
	 * The index is boxed here, so getIndex never returns null; the description is kept as passed,
	 * null included.
	 */
	public SummaryEntry(int index, String description) {
		this.index = index;
		this.description = description;
	}

	@Override
	public Integer getIndex() {
		return index;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
