/*
 * Navigates to a linked story element from a link's popup menu by publishing a selection event for
 * the element carried by the menu item. For scenes it also announces a link change.
 */
package app.editor.links;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.events3.ElementEventPublisher;
import app.ui.editmenus.ElementMenuItem;
import editor.chapter.LinkChangedEvent;
import utils.StoryXml;

class GoToLinkAction extends AbstractAction {

    public GoToLinkAction(String aTitle) {
        super(aTitle);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() instanceof ElementMenuItem) {
            ElementMenuItem menuItem = (ElementMenuItem) e.getSource();
            goToLink(menuItem.getElement());
        } else {
            Messages.showError("Cannot handle link action");
        }
    }

    private void goToLink(Element element) {
        ElementEventPublisher.publishElementSelected(element);
        if (StoryXml.isScene(element)) {
            // Publish now and once more after pending events
            EventBus.publish(new LinkChangedEvent());
            // The invokeLater call runs after events already waiting on the Swing event queue, so
            // listeners receive a LinkChangedEvent again once those have been handled.
            EventQueue.invokeLater( () -> EventBus.publish(new LinkChangedEvent()));
        }
    }
}
