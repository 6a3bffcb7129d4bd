/*
 * Opens the cliches dialog for the most recent story element announced on the event bus. It
 * subscribes to ElementEvent when constructed and keeps the last non-null element. When triggered,
 * it checks that an element has been set and builds the dialog, which finds the cliches; the
 * dialog is shown only when there is at least one match.
 */
package app.repeats.cliches;

import app.critique.ElementDialogAction;
import app.events3.ElementEvent;
import app.xml.NodeName;

import dialogs.DialogScreen;

import java.awt.event.ActionEvent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class ClichesAction extends ElementDialogAction implements EventSubscriber {

    public ClichesAction() {
        subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.subscribe(ElementEvent.class, this);
    }

    @Override
    public String getDialogTitle() {
        // The title uses the text of the element's title child node.
        return "Cliches found in '" + XmlUtils.getText(getElement(), NodeName.title.getNodeName()) + "'";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        checkElementSet();
        ClichesDialog dialog = new ClichesDialog(getElement(), DialogScreen.ClichesDialog, getDialogTitle());
        // When nothing matches, the dialog has already shown an information message, so it is not
        // made visible.
        if (dialog.getMatchCount() > 0) {
            dialog.setVisible(true);
        }
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof ElementEvent) {
            Element element = ((ElementEvent) event).getElement();
            // Null elements are ignored, so the previously set element is kept.
            if (element != null) {
                setElement(element);
            }
        }
    }
}
