/*
 * Carries whether the word target panel should show; TargetDisplayPanel rebuilds its layout from
 * this value when it arrives.
 */
package app.targetbar;

public class WordsVisibilityEvent {
    
    private boolean visible;


    public WordsVisibilityEvent(final boolean visibility) {
        setVisible(visibility);
    }


    public boolean isVisible() {
        return visible;
    }


    public final void setVisible(final boolean visibility) {
        this.visible = visibility;
    }

}
