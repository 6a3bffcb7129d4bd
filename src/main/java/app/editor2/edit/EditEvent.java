package app.editor2.edit;

import java.util.Date;

/**
 * Published by an editor each time its text was edited, with the time of the edit; the story
 * records it as its last modification.
 */
public class EditEvent {
	private final Date date;

	/**
	 * Keeps the given Date object itself, so later changes to it show through here.
	 */
	public EditEvent(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}
}
