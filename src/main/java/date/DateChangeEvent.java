/*
 * Carries a date key together with its StoryDate; DateField and DatePickerDialog publish it on the
 * EventBus so listeners can tell by the key which date changed.
 */
package date;

public class DateChangeEvent {

    private String dateKey;
    private StoryDate storyDate;

    public DateChangeEvent(String dateKey, StoryDate storyDate) {
        setDateKey(dateKey);
        setStoryDate(storyDate);
    }

    public String getDateKey() {
        return dateKey;
    }

    public final void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }

    public StoryDate getStoryDate() {
        return storyDate;
    }

    public final void setStoryDate(StoryDate storyDate) {
        this.storyDate = storyDate;
    }

}
