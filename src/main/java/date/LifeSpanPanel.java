/*
 * Shows a character's birth and death dates as two DateFields, with a reference date and an age
 * line, and recomputes every caption in refresh whenever one of the three dates is set. Each
 * description method checks its cases in a fixed order and treats a null date, or one with a blank
 * format, as unknown. setCharacter attaches titled event details to both fields, so that changing
 * either date can offer to create a story event for the character.
 */
package date;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.editor4.CharacterTitleUpdater;

import app.events3.ElementUpdatedEvent;

import language.Utils;

import app.characters.Character;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.export.fonts.ComponentFactory;

import utils.Args;

public class LifeSpanPanel extends JPanel {

    private DateField bornPicker;
    private DateField diedPicker;
    private JLabel ageLabel;
    private JLabel dateLabel;
    private static final String unknownText = Utils.translate("UNKNOWN");
    private StoryDate referenceDate;
    private Element characterElement;
    private int spanMode = 1;

    public LifeSpanPanel() {
        // Without a reference date, refresh leaves the captions unchanged until setReferenceDate
        // is called.
        this(null);
    }

    public LifeSpanPanel(StoryDate referenceDate) {
        this.referenceDate = referenceDate;
        initComponents();
        layoutComponents();
    }

    public void requireReference(StoryDate ref) {
        // Rejects a null reference through Args.checkForNull; every description method calls this
        // first.
        Args.checkForNull(ref, "Reference story date is null");
    }

    private void initComponents() {
        bornPicker = createBornPanel(Utils.translate("BORN"));
        diedPicker = createDiedPanel(Utils.translate("DIED"));
        dateLabel = new JLabel();
        ageLabel = new JLabel();
        dateLabel.setText(Utils.translate("DATE") + ": ?");
        ageLabel.setText(Utils.translate("NOW AGED") + " ?");
    }

    private void layoutComponents() {
        // One filling column; the title row spans it, the date label sits above the age label, and
        // each picker spans two rows.
        setLayout(new MigLayout("insets 0 5 0 5", "[grow, fill]", "0[][grow, fill]0[grow, fill]0"));
        add(ComponentFactory.createTextInput(Utils.translate("LIFE SPAN")), "span x,wrap");
        add(dateLabel, "align right");
        add(bornPicker, "span 1 2");
        add(diedPicker, "span 1 2, wrap");
        add(ageLabel, "align right,wrap");
    }

    public void setBornDate(StoryDate date) {
        bornPicker.setStoryDate(date);
        refresh();
    }

    public void setDiedDate(StoryDate date) {
        diedPicker.setStoryDate(date);
        refresh();
    }

    public void setReferenceDate(StoryDate date) {
        referenceDate = date;
        refresh();
    }

    /**
     * Cases in order: an invalid birth date gives unknown; a birth after a valid death gives the
     * conflict text; a death before the reference gives the age at death from
     * describeDifferenceFrom; a reference after the birth gives whole years from
     * DateUtils.getAgeInYears. A death on or after the reference therefore still reports the
     * current age. A reference on or before the birth with no earlier death yields an empty
     * string.
     */
    public String getAgeDescription(StoryDate ref, StoryDate dob, StoryDate dod) {
        requireReference(ref);
        String result = "";
        if (!isValidDate(dob)) {
            result = unknownText;
        }
        else if (isValidDate(dod) && dob.isAfter(dod)) {
            result = Utils.translate("DOB AFTER DOD");
        }
        else if (isValidDate(dod) && isValidDate(dob) && dod.isBefore(ref)) {
            result = Utils.translate("DIED AGED {0}", dod.describeDifferenceFrom(dob).toLowerCase());
        }
        else if (isValidDate(dob) && ref.isAfter(dob)) {
            result = Utils.translate("NOW AGED {0}", DateUtils.getAgeInYears(dob.toDate(), ref.toDate()));
        }
        return result.trim();
    }

    protected String getBornDescription(StoryDate ref, StoryDate dob, StoryDate dod) {
        requireReference(ref);
        String result = "";
        if (!isValidDate(dob)) {
            result = unknownText;
        }
        else if (isValidDate(dod) && dob.isAfter(dod)) {
            result = Utils.translate("DOB AFTER DOD");
        }
        else if (dob.isEqualTo(ref)) {
            result = Utils.translate("JUST BORN");
        }
        else if (isValidDate(dob)) {
            result = ref.describeRelativeTo(dob).toLowerCase();
        }
        return result.trim();
    }

    /**
     * Cases in order: an invalid death date gives unknown, then the birth-after-death conflict,
     * then "DIED" for a death before the reference, "DIES" for one after it, and "JUST DIED" for
     * an equal one; any other case yields an empty string.
     */
    protected String getDiedDescription(StoryDate ref, StoryDate dob, StoryDate dod) {
        requireReference(ref);
        String result = "";
        if (!isValidDate(dod)) {
            result = unknownText;
        }
        else if (isValidDate(dod) && dob.isAfter(dod)) {
            result = Utils.translate("DOB AFTER DOD");
        }
        else if (isValidDate(dod) && dod.isBefore(ref)) {
            result = Utils.translate("DIED {0}", ref.describeRelativeTo(dod).toLowerCase());
        }
        else if (isValidDate(dod) && dod.isAfter(ref)) {
            result = Utils.translate("DIES {0}", ref.describeRelativeTo(dod).toLowerCase());
        }
        else if (dod.isEqualTo(ref)) {
            result = Utils.translate("JUST DIED");
        }
        return result.trim();
    }

    private boolean isValidDate(StoryDate date) {
        // A blank format marks a date as unset, matching what DatePickerDialog's extra button
        // stores.
        return date != null && date.getFormat().trim().length() > 0;
    }

    public void refresh() {
        // Needs the reference date and both pickers' dates; until then the placeholder texts stay.
        if ((referenceDate == null)
            || bornPicker.getStoryDate() == null
            || diedPicker.getStoryDate() == null) {
            return;
        }
        dateLabel.setText(Utils.translate("DATE: {0}", referenceDate.getFormattedDate()));
        ageLabel.setText(getAgeDescription(referenceDate,
            bornPicker.getStoryDate(),
            diedPicker.getStoryDate()));
        bornPicker.setInfo(getBornDescription(referenceDate,
            bornPicker.getStoryDate(),
            diedPicker.getStoryDate()));
        diedPicker.setInfo(getDiedDescription(referenceDate,
            bornPicker.getStoryDate(),
            diedPicker.getStoryDate()));
    }

    private DateField createBornPanel(String text) {
        // The key tags this field's DateChangeEvents. With showTime false the dialog unchecks the
        // time box, so the format committed by the picker drops the "HH:mm" part of this preferred
        // format.
        return new DateField("DATE_KEY_DOB", text, "HH:mm E dd MMM yyyy", false);
    }

    private DateField createDiedPanel(String text) {
        return new DateField("DATE_KEY_DOD", text, "HH:mm E dd MMM yyyy", false);
    }

    /**
     * With an element the result is "<name> <text>."; with a null element the text is returned
     * alone, without a period.
     */
    private String prefixWithName(Element element, String text) {
        String detailsText = text;
        if (element != null) {
            detailsText = new Character(element).getName() + " " + text + ".";
        }
        return detailsText;
    }

    /**
     * The same text serves as both title and description of the event details, and a null element
     * is passed through as the details' character element.
     */
    public void setCharacter(Element characterElement) {
        this.characterElement = characterElement;
        EventBus.publish(new ElementUpdatedEvent(characterElement));
        bornPicker.setEventDetails(new CharacterTitleUpdater(prefixWithName(characterElement, Utils.translate("BORN")),
            prefixWithName(characterElement, Utils.translate("BORN")), characterElement));
        diedPicker.setEventDetails(new CharacterTitleUpdater(prefixWithName(characterElement, Utils.translate("DIED")),
            prefixWithName(characterElement, Utils.translate("DIED")), characterElement));
    }

}
