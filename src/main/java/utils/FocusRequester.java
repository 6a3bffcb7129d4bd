/*
 * Defers requestFocus on one component to the Swing event thread through invokeLater, so focus is
 * requested after pending events; a scheduling failure is logged, not thrown.
 */
package utils;

import java.awt.Component;

import javax.swing.SwingUtilities;

import logging.Logger;

public class FocusRequester implements Runnable {

    private final Component component;


    public FocusRequester(Component comp) {
        this.component = comp;
    }


    public void requestFocusLater() {
        try {
            SwingUtilities.invokeLater(this);
        } catch (Exception e) {
            Logger.logMessage("Cannot get focus\n" + e.toString());
        }
    }

    @Override
    public void run() {
        component.requestFocus();
    }
}
