/*
 * Action that publishes an ExpandAllEvent, on which the outline tree expands every row, nested
 * ones included.
 */
package ui.outline.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import outline.events.ExpandAllEvent;

import org.bushe.swing.event.EventBus;

public class ExpandAllAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        EventBus.publish(new ExpandAllEvent());
    }
}
