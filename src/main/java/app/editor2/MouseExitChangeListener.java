/*
 * Calls the given ChangeHandler's handleChange each time the mouse leaves the component it listens
 * to; other mouse events do nothing.
 */
package app.editor2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MouseExitChangeListener extends MouseAdapter {
    private final ChangeHandler changeHandler;

    public MouseExitChangeListener(ChangeHandler changeHandler) {
        this.changeHandler = changeHandler;
    }

    @Override
    public void mouseExited(MouseEvent evt) {
        changeHandler.handleChange();
    }
}
