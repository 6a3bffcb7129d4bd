/*
 * Shows a titled date beside an icon button with an info line below it, and opens a
 * DatePickerDialog on the current StoryDate when the button or the title is clicked. setStoryDate
 * must supply a date first, since openDialog, setDate and getDate read storyDate directly. The
 * date is mirrored into the StoryDate's XML element as separate fields. After the dialog, a
 * DateChangeEvent with this field's key is published. If event details were attached through
 * setEventDetails and the shown text changed, the user is asked whether to turn the project's last
 * event into an event on this date.
 */
package date;

import app.resources.AppPaths;

import dialogs.Dialogs;

import app.editor4.CharacterTitleUpdater;
import app.editor4.ElementRequestEvent;

import app.ui.ImageUtils;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import language.Utils;

import message.Messages;

import app.characters.Character;
import app.characters.Event;
import app.characters.Story;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.export.fonts.ComponentFactory;

import xmlutils.XmlUtils;

public final class DateField extends JPanel {

	private static final long serialVersionUID = 1L;
	private DatePickerDialog datePickerDialog = null;
	/**
	 * Used only when the dialog opens on a date whose format is empty; the four-argument
	 * constructor replaces it.
	 */
	private String preferredFormat = "HH:mm E dd MMM yyyy";
	private StoryDate storyDate = null;
	private boolean showTime = false;
	private String dateTitle = "";
	private String dateKey;
	private CharacterTitleUpdater eventDetails;
	/**
	 * Taken from the current StoryDate; updateXml writes nothing while it is null.
	 */
	private Element xmlElement = null;
	private JButton button;
	private JLabel titleLabel;
	private JLabel infoLabel;

	public DateField() {
		super();
	}

	public DateField(String dateKey, String dateTitle, String preferredFormat, boolean showTime) {
		this.preferredFormat = preferredFormat;
		setShowTime(showTime);
		this.dateTitle = dateTitle;
		this.dateKey = dateKey;
		// The components must exist before layout and before setInfo, which does nothing while
		// infoLabel is null; setInfo("") then blanks the placeholder text that initComponents gave
		// the info label.
		initComponents();
		layoutComponents();
		setInfo("");
		button.setIcon(ImageUtils.getIcon("Date24"));
	}

	@Override
	public void setToolTipText(String text) {
		// Only the button gets the tooltip; the panel itself keeps none.
		button.setToolTipText(text);
	}

	protected void initComponents() {
		button = ComponentFactory.createButton();
		titleLabel = ComponentFactory.createLabel(dateTitle);
		infoLabel = ComponentFactory.createLabel(Utils.translate("INFORMATION"));
		button.setBorder(null);
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setIconTextGap(0);
		button.addActionListener((ActionEvent evt) -> {
			openDialog();
		});
		// Clicking the title also opens the dialog, through onButtonClick.
		titleLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				onButtonClick();
			}
		});

	}

	protected void layoutComponents() {
		// Two columns: the button spans both rows on the left, with the title above the info line
		// on the right.
		setLayout(ComponentFactory.createMigLayout(ComponentFactory.getZeroInsetsConstraint(), "[][grow, fill]", "[]"));
		add(button, "span 1 2");
		add(titleLabel, "wrap");
		add(infoLabel, "wrap");
	}

	/**
	 * A null date is ignored and the previous date stays. Otherwise the new date's XML element is
	 * adopted before updateXml, so the write goes to the new element, and any dialog already
	 * created is pointed at the same date.
	 */
	public void setStoryDate(StoryDate date) {
		if (date != null) {
			storyDate = date;
			xmlElement = storyDate.getElement();
			if (datePickerDialog != null) {
				datePickerDialog.setDate(storyDate);
				updateLabel();
			}
			updateXml(storyDate);
			updateLabel();
		}
	}

	private void updateLabel() {
		if (titleLabel == null) {
			throw new IllegalStateException("Call initComponents() first");
		}
		if (storyDate == null) {
			titleLabel.setText(dateTitle);
		}
		else {
			titleLabel.setText(dateTitle + " " + storyDate.getFormattedDate());
		}
	}

	public void setInfo(String text) {
		if (infoLabel != null) {
			infoLabel.setText(text);
		}
	}

	/**
	 * Splits the date into calendar fields, with a zero-based month; for example 5 March 2020
	 * 14:30:00 AD is written as year 2020, month 2, day 5, hour 14, minute 30, second 0, era AD.
	 */
	private void updateXml(StoryDate date) {
		if (xmlElement != null) {
			GregorianCalendar cal = (GregorianCalendar) Calendar.getInstance();
			cal.setTime(date.toDate());
			XmlUtils.setText(xmlElement, "format", "" + getDateFormat());
			XmlUtils.setText(xmlElement, "year", "" + cal.get(Calendar.YEAR));
			XmlUtils.setText(xmlElement, "month", "" + cal.get(Calendar.MONTH));
			XmlUtils.setText(xmlElement, "day", "" + cal.get(Calendar.DAY_OF_MONTH));
			XmlUtils.setText(xmlElement, "hour", "" + cal.get(Calendar.HOUR_OF_DAY));
			XmlUtils.setText(xmlElement, "minute", "" + cal.get(Calendar.MINUTE));
			XmlUtils.setText(xmlElement, "second", "" + cal.get(Calendar.SECOND));
			XmlUtils.setText(xmlElement, "era", eraOf(cal));
		}
	}

	private String eraOf(GregorianCalendar calendar) {
		String era;
		switch (calendar.get(Calendar.ERA)) {
			case GregorianCalendar.AD:
				era = "AD";
				break;
			case GregorianCalendar.BC:
				era = "BC";
				break;
			// Any ERA value other than AD or BC is written as "AD".
			default:
				era = "AD";
		}
		return era;
	}

	private void openDialog() {
		// An empty format marks the date as unset, so it starts from the current time with the
		// preferred format.
		if (storyDate.getFormat().isEmpty()) {
			storyDate.setDate(new Date());
			storyDate.setFormat(preferredFormat);
		}
		// The trimmed text from before the dialog is kept to detect a change afterwards.
		String oldDateText = storyDate.getFormattedDate().trim();
		datePickerDialog = new DatePickerDialog(dateKey, storyDate, dateTitle, showTime);
		button.setSelected(false);
		datePickerDialog.setVisible(true);
		EventBus.publish(new DateChangeEvent(dateKey, storyDate));
		// The prompt needs attached event details, non-empty text after the dialog, and text that
		// differs from before.
		if ((eventDetails != null) && (storyDate.getFormattedDate().length() > 0)
			&& !storyDate.getFormattedDate().trim().equals(oldDateText)) {
			int response = Dialogs.yesNoDialog("Create an event for this date?", "Date Changed", true);
			if (response == JOptionPane.YES_OPTION) {
				createEvent(eventDetails);
			}
		}
	}

	/**
	 * Overwrites the project's last event rather than adding one: title and description come from
	 * the details, the character is added as a participant if present, and the start and end dates
	 * both take this date's year, month, day and era without time. The event's element is then
	 * published as an ElementRequestEvent.
	 */
	private void createEvent(CharacterTitleUpdater details) {
		Messages.showInformation("Creating event for '" + details.getText() + "'");
		Story project = AppPaths.getProjectData().getStory();
		Event storyEvent = project.getLastEvent();
		storyEvent.setTitle(details.getTitle());
		storyEvent.setDescription(details.getText());
		if (details.getCharacterElement() != null) {
			storyEvent.addParticipant(new Character(details.getCharacterElement()));
		}
		String format = "dd MMM yyyy";
		// A BC date gets the format "dd MMM yyyy BC", an AD date "dd MMM yyyy".
		if (storyDate.getEra() == GregorianCalendar.BC) {
			format += " BC";
		}
		storyEvent.getStartDate().setYear(storyDate.getYear());
		storyEvent.getStartDate().setMonth(storyDate.getMonth());
		storyEvent.getStartDate().setDay(storyDate.getDay());
		storyEvent.getStartDate().setEra(storyDate.getEra());
		storyEvent.getStartDate().setFormat(format);

		storyEvent.getEndDate().setYear(storyDate.getYear());
		storyEvent.getEndDate().setMonth(storyDate.getMonth());
		storyEvent.getEndDate().setDay(storyDate.getDay());
		storyEvent.getEndDate().setEra(storyDate.getEra());
		storyEvent.getEndDate().setFormat(format);
		EventBus.publish(new ElementRequestEvent(storyEvent.getElement()));
	}

	public String getDateFormat() {
		return (storyDate == null) ? "" : storyDate.getFormat();
	}

	public void setDateFormat(String format) {
		if (storyDate != null) {
			storyDate.setFormat(format);
		}
	}

	public void setShowTime(boolean showTime) {
		this.showTime = showTime;
	}

	public String getDateText() {
		return (storyDate == null) ? "" : storyDate.getFormattedDate();
	}

	public StoryDate getStoryDate() {
		return storyDate;
	}

	@Override
	public void updateUI() {
		// JPanel's constructor calls updateUI before the button field is assigned, which is why
		// the null check is needed.
		super.updateUI();
		if (button != null) {
			button.setIcon(ImageUtils.loadIcon("Date24"));
			setSize(new Dimension(getSize().width, button.getHeight()));
			button.updateUI();
		}
	}

	/**
	 * Writes into the current StoryDate, which must already be set; the label and XML are not
	 * refreshed here.
	 */
	public void setDate(Date date) {
		if (date == null) {
			throw new IllegalArgumentException("Date is null");
		}
		storyDate.setDate(date);
	}

	public Date getDate() {
		return storyDate.toDate();
	}

	private void onButtonClick() {
		button.setSelected(false);
		openDialog();
	}

	public void setEventDetails(CharacterTitleUpdater details) {
		this.eventDetails = details;
	}

}
