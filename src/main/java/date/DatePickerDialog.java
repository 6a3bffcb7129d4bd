/*
 * Wraps a DatePickerPanel in a DialogPanel that edits the given StoryDate in place. Results go out
 * on the EventBus as DateChangeEvents tagged with this dialog's key. The cancel button is hidden:
 * OK publishes the committed date, and the extra button blanks the format and publishes the date
 * as unset.
 */
package date;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.BorderLayout;

import language.Utils;

import org.bushe.swing.event.EventBus;

public class DatePickerDialog extends DialogPanel {

    private static final long serialVersionUID = 1L;

    private final StoryDate storyDate;
    private DatePickerPanel picker;
    /**
     * The constructor overwrites this default with its argument, even when that argument is null.
     */
    private String dateKey = "ANONYMOUS_DATE";

    public DatePickerDialog(
            String dateKey,
            StoryDate storyDate,
            String title,
            boolean showTime) {
        super(title, DialogScreen.DatePickerDialog);
        this.storyDate = storyDate;
        setDateKey(dateKey);
        initLayout();
        hideCancelButton();
        picker.setTimeVisible(showTime);
        setStatusText(Utils.translate("DELETE"));
    }

    private void initLayout() {
        picker = new DatePickerPanel(storyDate);
        setLayout(new BorderLayout());
        add(picker, BorderLayout.CENTER);
    }

    public void publishDate() {
        EventBus.publish(new DateChangeEvent(dateKey, getStoryDate()));
    }

    @Override
    public boolean confirm() {
        if (isOkPressed()) {
            publishDate();
        }
        if (isExtraPressed()) {
            // an empty format marks the date as unset
            storyDate.setFormat("");
            // commitDate leaves a date with an empty format untouched, so the blanked format
            // survives this publish.
            publishDate();
        }
        return false;
    }

    /**
     * Before returning the shared StoryDate, commits the picker's calendar values and check-box
     * format into it.
     */
    StoryDate getStoryDate() {
        if (picker == null) {
            throw new IllegalArgumentException("DatePicker not initialised");
        }
        return picker.commitDate();
    }

    void setDate(StoryDate date) {
        if (picker == null) {
            throw new IllegalArgumentException("DatePicker not initialised");
        }
        picker.setDate(date);
    }
    public final void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }

}
