/*
 * Action that publishes a CollapseAllEvent, on which the outline tree collapses every row below
 * its root.
 */
package ui.outline.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import outline.events.CollapseAllEvent;

import org.bushe.swing.event.EventBus;

public class CollapseAllAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        EventBus.publish(new CollapseAllEvent());
    }
}
