/*
 * Installs a toolkit-wide listener for window events that clears each closed Dialog out of AWT's
 * private static modalDialogs list, reached by reflection. It does nothing when the Java version
 * is below 1.6. Reflection failures are reported as error messages rather than thrown, so closing
 * a dialog never fails because of this listener.
 */
package app.main;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;

import message.Messages;

import utils.PlatformUtils;

public class ModalDialogFixer {

    protected void install() {

        if (PlatformUtils.getJavaVersion() < 1.6) {
            return;
        }
        // Removes each closed dialog from AWT's list of modal dialogs.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void eventDispatched(AWTEvent event) {
                if (event.getID() == WindowEvent.WINDOW_CLOSED) {
                    Object source = event.getSource();
                    if (source instanceof Dialog) {
                        Dialog dialog = (Dialog) source;
                        try {

                            // The field is static, so the dialog passed to get is only a required
                            // argument.
                            Field f = Dialog.class.getDeclaredField("modalDialogs");
                            f.setAccessible(true);

                            if (f.get(dialog) instanceof AbstractList) {
                                removeFromModalDialogs(dialog, (AbstractList) f.get(dialog));
                            } else if (f.get(dialog) instanceof ArrayList) {
                                Messages.showError("Cannot remove dialogs " + f.get(dialog));
                            }
                        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ex) {
                            Messages.showError(ex.getMessage());
                        }
                    }
                }
            }

            // Loops until contains is false, so every duplicate entry for the dialog goes, not
            // just the first; a null list is ignored.
            private void removeFromModalDialogs(Dialog dialog, AbstractList modalDialogs) {
                if (modalDialogs != null) {
                    while (modalDialogs.contains(dialog)) {
                        modalDialogs.remove(dialog);
                    }
                }

            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }
}
