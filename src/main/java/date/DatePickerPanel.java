/*
 * Edits a StoryDate with a JCalendar for the day, spinners for hour and minute, and check boxes
 * that pick which parts appear in the date's format string. The StoryDate constructor loads the
 * date into the calendar, sets the check boxes from the existing format, and then attaches the
 * spinner listeners, which write hour and minute straight into the StoryDate. The check-box
 * setters rebuild the format into the StoryDate at once. Year, month and day stay in the calendar
 * until commitDate copies them over.
 */
package date;

import com.toedter.calendar.JCalendar;
import com.toedter.calendar.JYearChooser;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;

import language.Setup;
import language.Utils;

import net.miginfocom.swing.MigLayout;

import app.export.fonts.ComponentFactory;

public class DatePickerPanel extends JPanel {

	private JCalendar calendar;
	private JCheckBox bcCheckBox;
	private JCheckBox dayOfMonthCheckBox;
	private JCheckBox weekdayCheckBox;
	private JCheckBox monthCheckBox;
	private JCheckBox timeCheckBox;
	private JPanel timePanel;
	private JPanel checkBoxPanel;
	private JSpinner hourSpinner;
	private JSpinner minuteSpinner;
	/**
	 * Null only after the no-argument constructor; updateFormat, the spinner listeners and
	 * commitDate all need it set.
	 */
	private StoryDate storyDate = null;

	public DatePickerPanel() {
		initComponents();
		// With no date, the empty format hides the time panel, and no spinner listeners are
		// attached.
		buildLayout("");
	}

	public DatePickerPanel(StoryDate storyDate) {
		this.storyDate = storyDate;
		initComponents();
		buildLayout(this.storyDate.getFormat());

		GregorianCalendar cal = (GregorianCalendar) Calendar.getInstance();
		cal.setTime(this.storyDate.toDate());
		calendar.setCalendar(cal);
		applyFormat(this.storyDate.getFormat());
		// Attached after applyFormat, so its updateSpinners call loads the spinners without
		// passing through these write-back listeners.
		addHourListener();
		addMinuteListener();
	}

	private void initComponents() {
		checkBoxPanel = ComponentFactory.createTitledPanel(Utils.translate("SHOW VALUE IN TEXT?"));
		dayOfMonthCheckBox = createCheckBox(Utils.translate("DAY OF MONTH"));
		monthCheckBox = createCheckBox(Utils.translate("MONTH"));
		weekdayCheckBox = createCheckBox(Utils.translate("DAY OF WEEK"));
		timeCheckBox = createCheckBox(Utils.translate("TIME"));
		timeCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only shows or hides the time panel; the format is not rebuilt here, and the
				// box's state is read later by getDateFormat at commit.
				timePanel.setVisible(timeCheckBox.isSelected());
			}
		});
		bcCheckBox = createCheckBox(Utils.translate("BC") + "?");
		timePanel = ComponentFactory.createTooltipPanel();
		hourSpinner = ComponentFactory.createRadioMenuItem();
		minuteSpinner = ComponentFactory.createRadioMenuItem();
		calendar = new JCalendar(Setup.getLocale());
                JYearChooser yearChooser = calendar.getYearChooser();
                yearChooser.setBackground(Color.cyan);
		calendar.setTodayButtonVisible(true);
		setOpaque(false);
		weekdayCheckBox.addActionListener((ActionEvent evt) -> {
			onWeekdayAction(evt);
		});
		timePanel.setBorder(BorderFactory.createTitledBorder(Utils.translate("TIME")));
		// Hours are limited to 0–23 and minutes to 0–59, starting at 0.
		hourSpinner.setModel(new SpinnerNumberModel(0, 0, 23, 1));
		minuteSpinner.setModel(new SpinnerNumberModel(0, 0, 59, 1));
		calendar.setFont(new Font("Arial", Font.PLAIN, 14));
		calendar.setWeekOfYearVisible(false);
	}

	private JCheckBox createCheckBox(String text) {
		JCheckBox result = ComponentFactory.createCheckBox(text);
		// Every box starts checked until applyFormat sets it from the date's format.
		result.setSelected(true);
		result.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		result.setMargin(new Insets(0, 0, 0, 0));
		result.setOpaque(false);
		return result;
	}

	private void buildLayout(String aFormat) {
		setLayout(new MigLayout("", "[grow, fill]", "[grow, fill][]"));

		add(calendar, "wmin 100, wrap");
		timePanel.setLayout(new MigLayout(ComponentFactory.getZeroInsetsConstraint(), "[][grow][][grow]", "[]"));
		timePanel.add(ComponentFactory.createLabel(Utils.translate("HOURS")), "align right");
		timePanel.add(hourSpinner);
		timePanel.add(ComponentFactory.createLabel(Utils.translate("MINUTES")), "align right");
		timePanel.add(minuteSpinner, "wrap");
		add(timePanel, "wrap");
		// The time panel starts visible only if the format contains "HH:mm".
		timePanel.setVisible(aFormat.contains("HH:mm"));
		checkBoxPanel.setLayout(new MigLayout(ComponentFactory.getZeroInsetsConstraint(), "[]", "[]"));
		checkBoxPanel.add(monthCheckBox);
		checkBoxPanel.add(weekdayCheckBox, "wrap");
		checkBoxPanel.add(dayOfMonthCheckBox);
		checkBoxPanel.add(bcCheckBox);
		checkBoxPanel.add(timeCheckBox, "wrap");
		add(checkBoxPanel, "wrap");
	}

	private void addMinuteListener() {
		minuteSpinner.addChangeListener((ChangeEvent e) -> {
			requireNotNull(storyDate, "STORYDATE");
			Integer minutes = (Integer) minuteSpinner.getValue();
			// Keeps the calendar and the StoryDate agreeing on the minute.
			calendar.getCalendar().set(Calendar.MINUTE, minutes);
			storyDate.setMinute(minutes);
		});
	}

	private void addHourListener() {
		hourSpinner.addChangeListener((ChangeEvent e) -> {
			requireNotNull(storyDate, "STORYDATE");
			Integer hours = (Integer) hourSpinner.getValue();
			calendar.getCalendar().set(Calendar.HOUR_OF_DAY, hours);
			storyDate.setHour(hours);
		});
	}

	public void setTimeSelected(boolean show) {
		timeCheckBox.setSelected(show);
		updateFormat();
	}

	/**
	 * Replaces the edited date and moves the calendar to it; the check boxes and spinners are not
	 * reloaded.
	 */
	public void setDate(StoryDate storyDate) {
		requireNotNull(storyDate, "STORYDATE");
		if (calendar == null) {
			throw new IllegalArgumentException(Utils.translate("SETDATE() : JCALENDAR CANNOT BE NULL"));
		}
		this.storyDate = storyDate;
		calendar.getCalendar().setTime(this.storyDate.toDate());
	}

	/**
	 * Builds the format from the check boxes in a fixed order, and the year is always included.
	 * For example, with time and day off but weekday, month and BC on, the result is "E MMM yyyy
	 * BC"; with every box off it is "yyyy".
	 */
	public String getDateFormat() {
		String format = "";
		if (isTime()) {
			format = "HH:mm ";
		}
		if (isWeekday()) {
			format = format + "E ";
		}
		if (isDayOfMonth()) {
			format = format + "dd ";
		}
		if (isMonth()) {
			format = format + "MMM ";
		}
		format = format + "yyyy ";
		if (isBc()) {
			format = format + "BC";
		}
		return format.trim();
	}

	/**
	 * Same assembly as getDateFormat, but the result is stored in the StoryDate, which must be
	 * set.
	 */
	private void updateFormat() {
		String format = "";
		if (timeCheckBox.isSelected()) {
			format = format + "HH:mm ";
		}
		if (weekdayCheckBox.isSelected()) {
			format = format + "E ";
		}
		if (dayOfMonthCheckBox.isSelected()) {
			format = format + "dd ";
		}
		if (monthCheckBox.isSelected()) {
			format = format + "MMM ";
		}
		format = format + "yyyy ";
		if (bcCheckBox.isSelected()) {
			format = format + "BC ";
		}
		format = format.trim();
		storyDate.setFormat(format);
	}

	private void applyFormat(String aFormat) {
		// Uses plain substring tests; for example "HH:mm E dd MMM yyyy" selects time, weekday, day
		// and month and clears BC. setBc and clearBc do not rebuild the format themselves, but the
		// setters after them do, so the BC state still reaches the stored format.
		if (aFormat.contains("BC")) {
			setBc();
		}
		else {
			clearBc();
		}
		setWeekday(aFormat.contains("E"));
		setDayOfMonth(aFormat.contains("dd"));
		setMonth(aFormat.contains("MMM"));
		if (aFormat.contains("HH:mm")) {
			setTimeSelected(true);
			updateSpinners();
		}
		else {
			setTimeSelected(false);
		}
	}

	public void setBc() {
		bcCheckBox.setSelected(true);
	}

	public void clearBc() {
		bcCheckBox.setSelected(false);
	}

	public boolean isBc() {
		return bcCheckBox.isSelected();
	}

	public void setMonth(boolean visible) {
		monthCheckBox.setSelected(visible);
		updateFormat();
	}

	public void setDayOfMonth(boolean visible) {
		dayOfMonthCheckBox.setSelected(visible);
		updateFormat();
	}

	public void setWeekday(boolean visible) {
		weekdayCheckBox.setSelected(visible);
		updateFormat();
	}

	public boolean isMonth() {
		return monthCheckBox.isSelected();
	}

	public boolean isDayOfMonth() {
		return dayOfMonthCheckBox.isSelected();
	}

	public boolean isTime() {
		return timeCheckBox.isSelected();
	}

	public boolean isWeekday() {
		return weekdayCheckBox.isSelected();
	}

	public void updateSpinners() {
		minuteSpinner.setValue(storyDate.getMinute());
		hourSpinner.setValue(storyDate.getHour());
	}

	/**
	 * Hiding the time controls also unchecks the time box without rebuilding the format, so the
	 * format produced at commit then omits "HH:mm".
	 */
	void setTimeVisible(boolean showTime) {
		timePanel.setVisible(showTime);
		timeCheckBox.setVisible(showTime);
		if (!showTime) {
			timeCheckBox.setSelected(false);
		}
	}

	/**
	 * A date with an empty format counts as unset and is returned unchanged. Otherwise year, month
	 * and day come from the calendar, hour and minute from the StoryDate itself (already kept
	 * current by the spinner listeners), and the format from the check boxes.
	 */
	StoryDate commitDate() {
		requireNotNull(storyDate, "STORYDATE");
		if (!storyDate.getFormat().isEmpty()) {
			storyDate.setYear(getYear());
			storyDate.setMonth(getMonthIndex());
			storyDate.setDay(getDay());
			storyDate.setHour(getHour());
			storyDate.setMinute(getMinute());
			storyDate.setFormat(getDateFormat());
		}
		return storyDate;
	}

	public int getYear() {
		return calendar.getCalendar().get(Calendar.YEAR);
	}

	public int getMonthIndex() {
		// Zero-based, as in Calendar: January is 0.
		return calendar.getCalendar().get(Calendar.MONTH);
	}

	public int getDay() {
		return calendar.getCalendar().get(Calendar.DAY_OF_MONTH);
	}

	public int getHour() {
		// Read from the StoryDate, not from the calendar.
		return storyDate.getHour();
	}

	public int getMinute() {
		return storyDate.getMinute();
	}

	private void requireNotNull(Object object, String name) {
		if (object == null) {
			// The translated message takes the name as its argument.
			throw new IllegalArgumentException(Utils.translate("{0} IS NULL", name));
		}
	}

	private void onWeekdayAction(ActionEvent evt) {
		updateFormat();
	}

}
