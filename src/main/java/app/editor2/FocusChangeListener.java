/*
 * Calls the given ChangeHandler's handleChange each time the component it listens to loses
 * keyboard focus; focus gains are ignored.
 */
package app.editor2;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class FocusChangeListener extends FocusAdapter {
    private final ChangeHandler changeHandler;

    public FocusChangeListener(ChangeHandler changeHandler) {
        this.changeHandler = changeHandler;
    }

    @Override
    public void focusLost(FocusEvent evt) {
        changeHandler.handleChange();
    }
}
