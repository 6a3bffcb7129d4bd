package app.story;

import org.w3c.dom.Element;

import app.model2.Relationship;

import date.StoryDate;

/**
 * A relationship element seen as a pair of dates: the first date is the start date and the second
 * date the end date of the relationship.
 */
public class RelationshipRecord extends Relationship {

	public RelationshipRecord(Element element) {
		super(element);
	}

	/**
	 * These are plain aliases: the first and second dates read and write the same values as the
	 * start and end dates.
	 */
	public StoryDate getFirstDate() {
		return getStartDate();
	}

	public void setFirstDate(StoryDate date) {
		setStartDate(date);
	}

	public StoryDate getSecondDate() {
		return getEndDate();
	}

	public void setSecondDate(StoryDate date) {
		setEndDate(date);
	}
}
