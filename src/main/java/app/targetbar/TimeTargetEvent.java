/*
 * Carries an hours and minutes time target. TimeTargetPanel applies hours, then minutes. The
 * setters are private, so the values are fixed once built.
 */
package app.targetbar;

public class TimeTargetEvent {
    
    private int hours;
    
    private int minutes;


    public TimeTargetEvent(final int hours, final int minutes) {
        setHours(hours);
        setMinutes(minutes);
    }


    public int getHours() {
        return hours;
    }


    private void setHours(final int hours) {
        this.hours = hours;
    }


    public int getMinutes() {
        return minutes;
    }


    private void setMinutes(final int minutes) {
        this.minutes = minutes;
    }

}
