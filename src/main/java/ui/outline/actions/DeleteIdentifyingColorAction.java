/*
 * Action tied to one element that removes the element's first identifying-color child, if there is
 * one, and then announces the change. It publishes a selection of the parent, then a selection of
 * the element, then a ColorRemovedEvent. When there is no such child, nothing is changed or
 * published.
 */
package ui.outline.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.events3.ElementSelectedEvent;
import colors.ColorRemovedEvent;
import app.xml.NodeName;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * This removes the Color Element (if present) from the command's target node.
 *
 */
public class DeleteIdentifyingColorAction extends AbstractAction {

    private final Element target;

    /**
     * CTOR
     *
     * @param element
     */
    public DeleteIdentifyingColorAction(Element element) {
        assert element != null;
        target = element;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Element child = XmlUtils.getFirstChild(target, NodeName.identifyingColor.getNodeName());
        if(child != null) {
            target.removeChild(child);
            EventBus.publish(new ElementSelectedEvent((Element) (target.getParentNode())));
            EventBus.publish(new ElementSelectedEvent((target)));
            EventBus.publish(new ColorRemovedEvent(target));
        }
    }
}
