package date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Objects;

import org.w3c.dom.Element;

import app.settings3.SettingKey;
import utils.Args;
import utils.StoryXml;

import xmlutils.XmlUtils;

/**
 * A date stored in a story's XML. The format string held in the date
 * indicates how to show it.
 */


public final class StoryDate implements Comparable {
	private Element storyElement = null;

	private Element dateElement = null;

	// the date format used when displaying this date.
	private String format = null;

	// actual date is encoded using the following 6 fields (excluding era).
	// these fields are changed into a Calendar and then a java date to allow
	// us to do date comparisons using a java date.
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	private int second;

	private int era;

	/**
	 * initialise an empty date
	 */
	public StoryDate() {
	}

	/**
	 * Initialise using a date element.
	 * @param element
	 */
	public StoryDate(Element element) {
		load(element);
	}

	/**
	 * Format the date using the format string held in this date
	 * @return the formatted date, using a 12 hour clock when the AM/PM
	 * setting is on, or an empty string if there is no format.
	 */
	public String getFormattedDate() {
		// Stays empty when there is no format, so toString of an unset date prints "".
		String dateString = "";
		if (getFormat() != null) {

			String oldFormat = this.getFormat();
			// "BC" is not a SimpleDateFormat pattern letter pair the formatter should see, so it
			// is removed here and appended as literal text after formatting. Example: "dd MMM yyyy
			// BC" formats as "dd MMM yyyy" and then gets "BC" added.
			String myFormat = oldFormat.replace("BC", ""); // remove BC if we have it.

			// Only the exact text "HH:mm" is swapped, so a format with seconds or other separators
			// keeps the 24 hour clock.
			if (SettingKey.SETTINGS_AM_PM.getBoolean()) {
				// change 24 hour to 12 hour clock, if we have a time in this format
				myFormat = myFormat.replace("HH:mm", "K:mm a");
			}

			dateString = this.formatDate(myFormat);

			// we need to put BC back into the formated date.
			if (oldFormat.contains("BC")) {
				dateString = dateString + "BC";
			}
		}
		return dateString;
	}

	/**
	 * Format the current story date using a specific format. this does not
	 * change the format of this date.
	 * @param aFormat the format
	 * @return a formatted date.
	 */
	public String formatDate(String aFormat) {
		// A fixed English locale keeps month and AM/PM names the same whatever the machine's
		// locale is.
		SimpleDateFormat formatter = new SimpleDateFormat(aFormat, Locale.ENGLISH);
		return this.formatCalendar(this.toCalendar(), formatter);
	}

	/**
	 * Describe where aDate lies relative to this date, for example
	 * "3 days ago." or "In 2 weeks". Larger units are tried before smaller ones.
	 * @param aDate the date to describe
	 * @return a description of aDate relative to this date
	 */
	protected String describeRelativeTo (final StoryDate aDate) {
		Args.checkForNull(aDate, "Second story date is null in comparison");

		String result;
		// Positive when aDate is later than this date, negative when it is earlier; the sign picks
		// "ago" or "In".
		long seconds = this.secondsUntil(aDate);

		long diffSeconds = Math.abs(seconds);

		// 63115200 seconds is two years of 365.25 days (2 × 31557600), so this branch is reached
		// only from two whole years apart. Branches run largest unit first and the first match
		// wins.
		if (diffSeconds >= 63115200L) {
			if (seconds < 0) {
				result = this.toYears(diffSeconds) + " years ago.";
			} else {
				result = "In " + this.toYears(diffSeconds) + " years.";
			}
		}
		else /* between one and two years */ if (diffSeconds >= 31557600L) {
			if (seconds < 0) {
				result = this.toMonths(diffSeconds) + " months ago.";
			} else {
				result = "In " + this.toMonths(diffSeconds) + " months";
			}
		}

		else /* less than a year apart but in adjacent years */ if (this.getYear() == aDate.getYear() + 1) {
			result = "Last year";
		} else if (this.getYear() == aDate.getYear() -1) {
			result = "Next year";
		}

		else /* at least 62 days */ if (diffSeconds >= 5356800L) {
			if (seconds < 0) {
				result = this.toMonths(diffSeconds) + " months ago.";
			} else {
				result = "In " + this.toMonths(diffSeconds) + " months";
			}
		}

		else /* adjacent months */ if (this.getMonth() == aDate.getMonth() + 1) {
			result = "Last month";
		} else if (this.getMonth() == aDate.getMonth() -1) {
			result = "Next month";
		}

		else /* two weeks or more */ if (diffSeconds >= 1209600L) {
			if (seconds < 0) {
				result = this.toWeeks(diffSeconds) + " weeks ago.";
			} else {
				result = "In " + this.toWeeks(diffSeconds) + " weeks";
			}
		}

		else /* between a week and two weeks */ if (diffSeconds >= 604800L) {
			if (seconds < 0) {
				result = "Last week.";
			} else {
				result = "Next week.";
			}
		}

		else /* between a week and two days */ if (diffSeconds >= 172800L) {
			if (seconds < 0) {
				result = this.toDays(diffSeconds) + " days ago.";
			} else {
				result = "In " + this.toDays(diffSeconds) + " days";
			}
		}

		else /* between a day and two days */ if (diffSeconds >= 86400L) {
			if (seconds < 0) {
				result = "Yesterday.";
			} else {
				result = "Tomorrow.";
			}
		}

		else /* between a day and two hours */ if (diffSeconds >= 7200L) {
			if (seconds < 0) {
				result = this.toHours(diffSeconds) + " hours ago.";
			} else {
				result = "In " + this.toHours(diffSeconds) + " hours.";
			}
		}

		else /* anywhere between two hours and an hour */ if (diffSeconds >= 60 * 60) {
			if (seconds < 0) {
				result = "An hour ago.";
			} else {
				result = "In an hour.";
			}
		}

		else /* more than a minute but less than an hour */ if (diffSeconds > 60) {
			if (seconds < 0) {
				result = this.toMinutes(diffSeconds) + " minutes ago.";
			} else {
				result = "In " + this.toMinutes(diffSeconds) + " minutes.";
			}
		}

		else {
			// a minute or less
			if (seconds < 0) {
				result = diffSeconds + " seconds ago.";
			} else {
				result = "In " + diffSeconds + " seconds.";
			}
		}

		return result;
	}

	/**
	 * describe how much difference there is between two dates.
	 * @param aDate the second date to compare with
	 * @return a description of the difference in date
	 */
	protected String describeDifferenceFrom (final StoryDate aDate) {
		Args.checkForNull(aDate, "Second story date is null in comparison");

		String result;
		// Same thresholds and branch order as describeRelativeTo; only the wording differs.
		long seconds = this.secondsUntil(aDate);

		long diffSeconds = Math.abs(seconds);

		if (diffSeconds >= 63115200L) {
			if (seconds < 0) {
				result = this.toYears(diffSeconds) + " years.";
			} else {
				result = "Minus " + this.toYears(diffSeconds) + " years.";
			}
		}
		else /* between one and two years */ if (diffSeconds >= 31557600L) {
			if (seconds < 0) {
				result = this.toMonths(diffSeconds) + " months.";
			} else {
				result = "Minus " + this.toMonths(diffSeconds) + " months";
			}
		}

		else /* less than a year apart but in adjacent years */ if (this.getYear() == aDate.getYear() + 1) {
			result = "One year";
		} else if (this.getYear() == aDate.getYear() - 1) {
			result = "Minus one year";
		}

		else /* at least 62 days */ if (diffSeconds >= 5356800L) {
			if (seconds < 0) {
				result = this.toMonths(diffSeconds) + " months.";
			} else {
				result = "In " + this.toMonths(diffSeconds) + " months";
			}
		}

		else /* adjacent months */ if (this.getMonth() == aDate.getMonth() + 1) {
			result = "A month";
		} else if (this.getMonth() == aDate.getMonth() - 1) {
			result = "Minus 1 month";
		}

		else /* two weeks or more */ if (diffSeconds >= 1209600L) {
			if (seconds < 0) {
				result = this.toWeeks(diffSeconds) + " weeks.";
			} else {
				result = "Minus " + this.toWeeks(diffSeconds) + " weeks.";
			}
		}

		else /* between a week and two weeks */ if (diffSeconds >= 604800L) {
			if (seconds < 0) {
				result = "Over a week.";
			} else {
				result = "Minus one week.";
			}
		}

		else /* between a week and two days */ if (diffSeconds >= 172800L) {
			if (seconds < 0) {
				result = this.toDays(diffSeconds) + " days.";
			} else {
				result = "Minus " + this.toDays(diffSeconds) + " days.";
			}
		}

		else /* between a day and two days */ if (diffSeconds >= 86400L) {
			if (seconds < 0) {
				result = "Less than one day.";
			} else {
				result = "No days.";
			}
		}

		else /* between a day and two hours */ if (diffSeconds >= 7200L) {
			if (seconds < 0) {
				result = this.toHours(diffSeconds) + " hours.";
			} else {
				result = "Minus " + this.toHours(diffSeconds) + " hours.";
			}
		}

		else /* anywhere between two hours and an hour */ if (diffSeconds >= 60 * 60) {
			if (seconds < 0) {
				result = "An hour.";
			} else {
				result = "Minus one hour.";
			}
		}

		else /* more than a minute but less than an hour */ if (diffSeconds > 60) {
			if (seconds < 0) {
				result = this.toMinutes(diffSeconds) + " minutes.";
			} else {
				result = "Minus " + this.toMinutes(diffSeconds) + " minutes.";
			}
		}

		else {
			// a minute or less
			if (seconds < 0) {
				result = diffSeconds + " seconds ago.";
			} else {
				result = "Minus " + diffSeconds + " seconds.";
			}
		}

		return result;
	}

	/**
	 * Converts a number of seconds to whole years of 365.25 days.
	 *
	 * @param aSeconds the number of seconds
	 * @return the number of whole years
	 */
	private long toYears(long aSeconds) {
		// Integer division truncates, so 1.9 years reports as 1. Example: 63115200 / 31557600 = 2.
		return aSeconds / 31557600L;
	}

	/**
	 * Like toYears but for months of 31 days
	 */
	private long toMonths(long aSeconds) {
		// Months are taken as 31 days (2678400 seconds), so 62 days is exactly 2 months.
		return aSeconds / 2678400L;
	}

	/**
	 * Like toYears but for weeks
	 */
	private long toWeeks(long aSeconds) {
		return aSeconds / 604800L;
	}

	/**
	 * Like toYears but for days
	 */
	private long toDays(long aSeconds) {
		return aSeconds / 86400L;
	}

	/**
	 * Like toYears but for hours
	 */
	private long toHours(long aSeconds) {
		return aSeconds / 3600L;
	}

	/**
	 * Like toYears but for minutes
	 */
	private long toMinutes(long aSeconds) {
		return aSeconds / 60L;
	}

	/**
	 * Only year to minute are copied, so seconds never reach the formatter. The era is set
	 * afterwards because this constructor takes no era, and without it a BC year would be
	 * formatted as AD.
	 */
	private String formatCalendar(Calendar aCalendar, SimpleDateFormat aFormatter) {

		// copy the fields into a new calendar and set the era
		// separately.
		GregorianCalendar gc = new GregorianCalendar(
				aCalendar.get(Calendar.YEAR),
				aCalendar.get(Calendar.MONTH),
				aCalendar.get(Calendar.DAY_OF_MONTH),
				aCalendar.get(Calendar.HOUR_OF_DAY),
				aCalendar.get(Calendar.MINUTE));

		gc.set(Calendar.ERA, aCalendar.get(Calendar.ERA));

		// now create a date.
		Date date1 = gc.getTime();

		return aFormatter.format(date1);
	}

	/**
	 * Returns an instance of Calendar initialized with the date
	 */
	public Calendar toCalendar() {
		// use a gregorian calendar.
		Calendar calendar = new GregorianCalendar();

		calendar.set(Calendar.YEAR, this.year);
		calendar.set(Calendar.MONTH, this.month);
		calendar.set(Calendar.DAY_OF_MONTH, this.day);

		calendar.set(Calendar.HOUR_OF_DAY, this.hour);
		calendar.set(Calendar.MINUTE, this.minute);
		calendar.set(Calendar.SECOND, this.second);

		// The era is set last. The year holds the absolute value and this field alone decides BC
		// or AD.
		calendar.set(Calendar.ERA, this.era);

		return calendar;
	}

	/**
	 * @return the story element that holds this date
	 */
	public Element getElement() {
		return storyElement;
	}

	/**
	 * Load date information from the element.
	 * @param aElement the story element. This is not the date
	 * element but is the story element that has the date stored as a child
	 * element.
	 */
	public void load(Element aElement) {
		// The caller must pass the element that owns the date, not the WNDate element itself,
		// because the date element is found or created as its child.
		if (aElement.getNodeName().equalsIgnoreCase("WNDate")) {
			throw new IllegalArgumentException("Cannot set date using supplied value");
		}

		// remember the story as we use it to create the date element on
		// demand.
		storyElement = aElement;

		// does the story already have a date attached.
		dateElement = XmlUtils.getFirstChild(this.storyElement, "WNDate");

		// A story with no date gets one created and filled from StoryXml.getStoryDate(), which
		// also writes every field to the XML.
		if (dateElement == null) {
			dateElement = XmlUtils.createElementIfMissing(this.storyElement, "WNDate");
			this.setDate(StoryXml.getStoryDate());
		}

		// This also strips date-named children left directly on the story element, so the WNDate
		// element is the only place the date lives.
		this.checkElement();

		format = XmlUtils.getText(dateElement, "format");

		// format should never be null.
		assert format != null;

		// A blank format marks an unset date. All fields are then zeroed and the era is AD,
		// whatever else is stored in the XML.
		if (!format.trim().isEmpty() ) {
			// we have a date.
			year = XmlUtils.getInt(dateElement, "year");
			month = XmlUtils.getInt(dateElement, "month");
			day = XmlUtils.getInt(dateElement, "day");

			// get hours, minutes and seconds from XML
			hour = XmlUtils.getInt(dateElement, "hour");
			minute = XmlUtils.getInt(dateElement, "minute");
			second = XmlUtils.getInt(dateElement, "second");

			// read the era
			String eraText = XmlUtils.getText(dateElement, "era");
			// Any era text other than "BC", in any case, is read as AD.
			if (eraText.toUpperCase(Locale.ENGLISH).equals("BC")) {
				era = GregorianCalendar.BC;
			} else {
				era = GregorianCalendar.AD;
			}

		} else {
			// we do not have a format so this element is in a non initialised
			// state. Make sure the format child is there and reset the fields.
			XmlUtils.createElementIfMissing(dateElement, "format");

			// format is blank which means date has not been set.
			format = "";
			year = 0;
			month = 0;
			day = 0;
			hour = 0;
			minute = 0;
			second = 0;

			era = GregorianCalendar.AD;
		}
	}

	/**
	 * @return the date format string that describe what the display version of the date looks like.
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * Sets the format of the date. A format containing "BC" sets the BC era.
	 * @param aFormat a SimpleDateFormat pattern
	 */
	public void setFormat(String aFormat) {
		this.checkElement();
		format = aFormat;
		XmlUtils.setText(this.dateElement, "format", this.format);

		// The era follows the format text, so a later setYear with a positive value resets the era
		// to AD even if the format still holds "BC".
		if (format.contains("BC")) {
			era = GregorianCalendar.BC;
			XmlUtils.setText(this.dateElement, "era", "BC");
		} else {
			era = GregorianCalendar.AD;
			XmlUtils.setText(this.dateElement, "era", "AD");
		}
	}

	/**
	 * @return the year
	 */
	public int getYear() {
		return year;
	}

	/**
	 * Sets the year. The absolute value is stored and the era is
	 * set from the sign.
	 *
	 * @param aYear the year to set (negative value indicates a BC year)
	 */
	public void setYear(int aYear) {
		this.checkElement();
		// Zero is treated as AD. Example: -44 stores year 44 with era BC.
		if (aYear >= 0) {
			this.setEraOn(this.dateElement, GregorianCalendar.AD);
		} else {
			this.setEraOn(this.dateElement, GregorianCalendar.BC);
		}
		year = Math.abs(aYear);

		XmlUtils.setInt(this.dateElement, "year", this.year);
	}

	private void checkElement() {
		if (this.dateElement == null) {
			throw new IllegalStateException("Date element cannot by null");
		}

		if (!this.dateElement.getNodeName().equals("WNDate")) {
			throw new IllegalStateException("Date element name should be WNDate not " + this.dateElement.getNodeName());
		}

		// Every setter calls this before writing, so stray date children on the parent are removed
		// before each update.
		this.removeDateChildren();
	}

	/**
	 * Removes date children that sit directly on the element holding
	 * the date element.
	 */
	private void removeDateChildren() {
		// The date element must already be attached to a parent, since date children are removed
		// from that parent.
		Element parent = (Element) this.dateElement.getParentNode();
		assert parent != null;

		this.removeChildNamed(parent, "year");
		this.removeChildNamed(parent, "month");
		this.removeChildNamed(parent, "day");

		this.removeChildNamed(parent, "hour");
		this.removeChildNamed(parent, "minute");
		this.removeChildNamed(parent, "second");

		this.removeChildNamed(parent, "format");
		this.removeChildNamed(parent, "era");
	}

	private void removeChildNamed(Element aElement, String aChildName) {
		if (aElement != null && aChildName != null && ! aChildName.trim().isEmpty()) {
			Element child = XmlUtils.getFirstChild(aElement, aChildName);
			if (child != null) {
				aElement.removeChild(child);
			}
		}
	}

	/**
	 * @return the month
	 */
	public int getMonth() {
		return month;
	}

	/**
	 * Sets the month, using the system of January = 0
	 * @param aMonth the month
	 */
	public void setMonth(int aMonth) {
		this.checkElement();
		// No range check is made here; GregorianCalendar is lenient by default, so an out-of-range
		// value rolls into the next field when converted.
		month = aMonth;

		XmlUtils.setInt(this.dateElement, "month", this.month);
	}

	/**
	 * @return the day
	 */
	public int getDay() {
		return day;
	}

	/**
	 * @param aDay the day to set
	 */
	public void setDay(int aDay) {
		this.checkElement();
		day = aDay;

		XmlUtils.setInt(this.dateElement, "day", this.day);
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int aHour) {
		this.checkElement();
		hour = aHour;

		XmlUtils.setInt(this.dateElement, "hour", this.hour);
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int aMinute) {
		this.checkElement();
		minute = aMinute;

		XmlUtils.setInt(this.dateElement, "minute", this.minute);
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int aSecond) {
		this.checkElement();
		second = aSecond;

		XmlUtils.setInt(this.dateElement, "second", this.second);
	}

	/**
	 * @return the era indicates an AD or a BC date.
	 */
	public int getEra() {
		return era;
	}

	/**
	 * Sets the era on an element and records it in this date.
	 * @param aElement
	 * @param aEra
	 */
	public void setEraOn(Element aElement, int aEra) {
		// Only the BC and AD constants are accepted; any other value throws before this date's era
		// is changed.
		switch (aEra) {
		case GregorianCalendar.BC:
			XmlUtils.setText(aElement, "era", "BC");
			break;
		case GregorianCalendar.AD:
			XmlUtils.setText(aElement, "era", "AD");
			break;
		default:
			throw new IllegalArgumentException("Era=" + aEra + " and this is not a permitted value.");
		}
		this.era = aEra;
	}

	/**
	 * Set era records the era in the XML and in this date.
	 * @param aEra
	 */
	public void setEra(int aEra) {
		this.checkElement();
		this.setEraOn(this.dateElement, aEra);
	}

	public void setDate(Date aDate) {
		this.setFromDate(aDate);
	}

	private void setFromDate(Date aDate) {
		this.checkElement();

		Calendar calendar = new GregorianCalendar();

		calendar.setTime(aDate);
		// setYear sets the era from the sign of the year, which is always AD here because Calendar
		// years are positive. The era is therefore set again from the calendar afterwards.
		this.setYear(calendar.get(Calendar.YEAR));
		this.setMonth(calendar.get(Calendar.MONTH));
		this.setDay(calendar.get(Calendar.DAY_OF_MONTH));

		this.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		this.setMinute(calendar.get(Calendar.MINUTE));
		this.setSecond(calendar.get(Calendar.SECOND));

		this.setEraOn(this.dateElement, calendar.get(Calendar.ERA));
	}

	/**
	 * Converts to a java date object
	 * @return the java date object this object represents
	 */
	public Date toDate() {
		return this.toCalendar().getTime();
	}

	/**
	 * @return the formatted story date
	 */
	@Override
	public String toString() {
		return this.getFormattedDate();
	}

	/**
	 * @return does this date hold a format string?
	 */
	public boolean hasFormat() {
		return this.getFormat() != null && this.getFormat().length() > 0;
	}

	@Override
	/**
	 * compare this date with an object
	 * @param aOther an object to compare with WARNING THIS ONLY WORKS FOR A STORY DATE.
	 * @return -1 if this date is before (less) than the aOther date, +1 if greater no
	 * zero if the dates are the same.
	 *
	 * Calling this methods with null, or a non story date will throw an error.
	 */
	public int compareTo(Object aOther) {
		int comparison = 0;
		if (aOther == null) {
			throw new IllegalArgumentException("Error comparison date is null.");
		} else {
			if (aOther instanceof StoryDate) {
				StoryDate date2 = (StoryDate) aOther;

				Date newDate = date2.toDate();

				// Equal fields return 0 straight away. This keeps the milliseconds left over from
				// toCalendar from making identical dates compare as unequal.
				if (!this.sameFields(date2)) {
					if (this.toDate().after(newDate)) {
						comparison = 1;
					} else {
						if (this.toDate().before(newDate)) {
							comparison = -1;
						}
					}
				}
			} else {
				// Any non-StoryDate argument throws instead of returning a result.
				throw new ClassCastException("Error. Can only compare with a StoryDate");
			}
		}

		return comparison;
	}

	/**
	 * @return is this date before another date
	 * @param aDate the other date
	 */
	public boolean isBefore(StoryDate aDate) {
		return this.compareTo(aDate) < 0;
	}

	public boolean isAfter(StoryDate aDate) {
		return this.compareTo(aDate) > 0;
	}

	/**
	 * @return is this date the same as another date
	 * @param aDate the other date
	 */
	public boolean isEqualTo(StoryDate aDate) {
		return this.compareTo(aDate) == 0;
	}



	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// the same time gives the same hash code.
		return Objects.hash(this.year, this.month, this.day, this.hour, this.minute, this.second, this.era);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Exact class match is required, so a subclass instance is never equal.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final StoryDate other = (StoryDate) obj;
		// Every date field is compared, matching compareTo and hashCode.
		if (this.year != other.year) {
			return false;
		}
		if (this.month != other.month) {
			return false;
		}
		if (this.day != other.day) {
			return false;
		}
		if (this.hour != other.hour) {
			return false;
		}
		if (this.minute != other.minute) {
			return false;
		}
		if (this.second != other.second) {
			return false;
		}

		return this.era == other.era;
	}

	/**
	 * Returns the number of seconds between the two dates.
	 * This value may be negative.
	 *
	 * @param aDate The date to compare to
	 * @return The number of seconds difference between the specified date
	 *     and this date.
	 * (if negative the other date is in the past
	 * if positive, the other date is in the future.)
	 */
	long secondsUntil(StoryDate aDate) {
		if (aDate == null) {
			throw new IllegalArgumentException("Error. Comparison date is null.");
		}
		long elapsed1 = this.getTimeMillis();
		long elapsed2 = aDate.getTimeMillis();
		// Integer division truncates toward zero. Example: 1999 ms gives 1 second and -1999 ms
		// gives -1.
		return (elapsed2 - elapsed1) / 1000;
	}

	/**
	 * Returns the number of whole days between the two dates.
	 * That is 23 hours and 6 hours will be considered 0 days different.
	 * @param aDate the later date to compare with
	 * @return the number of days between the two stories dates
	 */
	public long daysUntil(StoryDate aDate) {
		if (aDate == null) {
			throw new IllegalArgumentException("Error. Comparison date is null.");
		}
		long elapsed1 = this.getTimeMillis();
		long elapsed2 = aDate.getTimeMillis();
		long millisInDay = 86400000L;
		// This truncates toward zero, so partial days count as none in either direction. Example:
		// 30 hours gives 1 day.
		return (elapsed2 - elapsed1) / millisInDay;
	}

	private long getTimeMillis() {
		return this.toDate().getTime();
	}

	private boolean sameFields(StoryDate date2) {
		     boolean result = true;

		     if (this.getYear() != date2.getYear()) {
		             result = false;
		     }
		     else if (this.getMonth() != date2.getMonth()) {
		        result = false;
		     }
		     else if (this.getDay() != date2.getDay()) {
		         result = false;
		     }
		     else if (this.getHour() != date2.getHour()) {
		         result = false;
		     }
		     else if (this.getMinute() != date2.getMinute()) {
		         result = false;
		     }
		     else if (this.getSecond() != date2.getSecond()) {
		         result = false;
		     }
		     else if (this.getEra() != date2.getEra()) {
		         result = false;
		     }


		     return result;
		 }
}
