/*
 * Carries a new word-count target, which WordTargetPanel applies before redrawing its text.
 */
package app.targetbar;

public class WordTargetEvent {

    private long target;


    public WordTargetEvent(final long target) {
        setTarget(target);
    }


    public long getTarget() {
        return target;
    }


    public final void setTarget(final long target) {
        this.target = target;
    }

}
